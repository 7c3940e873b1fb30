package br.gov.tordetra.comum.bd.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class BdUtil {

	/**
	 * Fecha o ResultSet, o seu Statement e a sua conexão. Um ResultSet já fechado é ignorado.
	 */
	public static void fecharResultSetEConexao(ResultSet rs) throws SQLException {
		if (rs == null || rs.isClosed()) {
			return;
		}
		// The Statement and connection are fetched before rs is closed, since a closed ResultSet
		// may no longer return them.
		Statement stmt = rs.getStatement();
		// A ResultSet with no Statement leaves nothing more to close.
		Connection conexao = stmt == null ? null : stmt.getConnection();
		rs.close();
		if (stmt != null) {
			stmt.close();
		}
		if (conexao != null) {
			conexao.close();
		}
	}

	/**
	 * Lê essa coluna de todas as linhas e fecha o ResultSet.
	 */
	public static List<String> resultSetToStringList(ResultSet rs, int coluna) {
		List<String> lista = new ArrayList<String>();
		try {
			while (rs.next()) {
				lista.add(rs.getString(coluna));
			}
			rs.close();
		} catch (SQLException e) {
			// SQLException is rethrown as an unchecked RuntimeException.
			throw new RuntimeException(e);
		}
		return lista;
	}
}
