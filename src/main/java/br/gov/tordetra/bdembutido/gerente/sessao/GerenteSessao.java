/*
 * Hands out one cached JDBC session to the local server. It opens a connection from the shared
 * settings on first use, and again whenever the cached connection reports that it is closed. The
 * URL comes from the injected generator with the host fixed to localhost, and user and password go
 * to DriverManager. getSessao is synchronized, so two concurrent callers cannot both open a
 * connection.
 */
package br.gov.tordetra.bdembutido.gerente.sessao;

import br.gov.tordetra.bdembutido.conexao.IGeradorStringConexao;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Mantém a sessão com o servidor local, abrindo nova conexão no primeiro uso e sempre que a
 * anterior tiver sido fechada.
 */
public class GerenteSessao implements IGerenteSessao {

	private IGeradorStringConexao geradorStringConexao;
	private ConfiguracoesConexao configConexao;
	private Sessao sessao;

	@Inject
	public GerenteSessao(
			IGeradorStringConexao geradorStringConexao,
			@Named("ConfiguracoesConexao") ConfiguracoesConexao configuracoesConexao) {
		this.geradorStringConexao = geradorStringConexao;
		this.configConexao = configuracoesConexao;
	}

	public synchronized Sessao getSessao() throws ExcecaoBanco {
		try {
			if (sessao == null || sessao.getConexao().isClosed()) {
				String nomeBanco = configConexao.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_NOME_BANCO);
				// A missing database name is sent as an empty string, while port and extra options
				// may reach the generator as null.
				String url = geradorStringConexao.getStringConexao("localhost",
						nomeBanco == null ? "" : nomeBanco,
						configConexao.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PORTA),
						configConexao.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_STRING_CONEXAO_OUTROS));
				sessao = new Sessao(DriverManager.getConnection(url,
						configConexao.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_USUARIO),
						configConexao.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_SENHA)));
			}
			return sessao;
		} catch (SQLException e) {
			// Connection failures, and a failed isClosed check, surface as ExcecaoBanco with the
			// SQLException as cause.
			throw new ExcecaoBanco("Não foi possível conectar ao banco de dados", e);
		}
	}
}
