package br.gov.tordetra.bdembutido.gerente.sessao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.mensagem.MensagensBDEmbutido;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Sessão com o banco de dados sobre uma conexão JDBC.
 */
public class Sessao {

	private Connection conexao;

	public Sessao(Connection conexao) {
		this.conexao = conexao;
	}

	public Connection getConexao() {
		return conexao;
	}

	/**
	 * Executa qualquer comando. Retorna o ResultSet do comando, ou null quando ele não gera um;
	 * o Statement é fechado junto com o ResultSet.
	 */
	public ResultSet executarSql(String sql, boolean rolavel, boolean atualizavel) throws ExcecaoBanco {
		try {
			// Scrolling and updatability are requested per statement. The driver may downgrade
			// them if it does not support them.
			Statement stmt = conexao.createStatement(
					rolavel ? ResultSet.TYPE_SCROLL_INSENSITIVE : ResultSet.TYPE_FORWARD_ONLY,
					atualizavel ? ResultSet.CONCUR_UPDATABLE : ResultSet.CONCUR_READ_ONLY);
			if (stmt.execute(sql)) {
				// Closing the returned ResultSet will also close this Statement, so the caller
				// only has to close the ResultSet.
				stmt.closeOnCompletion();
				return stmt.getResultSet();
			}
			// With no result set, such as an update count, the Statement is closed here and null
			// is returned.
			stmt.close();
			return null;
		} catch (SQLException e) {
			throw new ExcecaoBanco(MensagensBDEmbutido.MSG_INT_ERRO_EXECUTAR_SQL, e);
		}
	}
}
