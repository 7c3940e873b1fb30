/*
 * Runs SQL text through the session that the injected session manager supplies, and hands back the
 * statement's ResultSet.
 */
package br.gov.tordetra.bdembutido.fachada;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.sessao.IGerenteSessao;

import com.google.inject.Inject;

import java.sql.ResultSet;

/**
 * Ponto de entrada da aplicação para executar comandos SQL na sessão corrente.
 */
public class BDEmbutidoFachada {

	private IGerenteSessao gerenteSessao;

	@Inject
	public BDEmbutidoFachada(IGerenteSessao gerenteSessao) {
		this.gerenteSessao = gerenteSessao;
	}

	/**
	 * getSessao may open a new connection first; the result is null for commands that produce no
	 * result set.
	 */
	public ResultSet executarQuery(String sql, boolean rolavel, boolean atualizavel) throws ExcecaoBanco {
		return gerenteSessao.getSessao().executarSql(sql, rolavel, atualizavel);
	}
}
