/*
 * Runs CHECK, REPAIR or OPTIMIZE TABLE over every table of one MySQL database through a
 * BDEmbutidoFachada and returns the server's report as text. The shared routine first confirms the
 * schema exists in information_schema, then lists its tables. It builds a single statement naming
 * all of them and joins four columns of each result row into one line. A database that does not
 * exist, or has no tables, gives an empty string.
 */
package br.gov.tordetra.bdembutido.mysql.ferramentas;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.comum.bd.util.BdUtil;

import java.sql.ResultSet;
import java.sql.SQLException;

public class AnalisadorBancosMySql {
	
	private AnalisadorBancosMySql() {
	}

	/**
	 * Backtick-quotes a name and doubles any inner backtick, so the table a`b becomes `a``b`.
	 */
	private static String citarIdentificador(String nome) {
		return "`" + nome.replace("`", "``") + "`";
	}
	
	private static String acaoGeral(String acao, String bd, BDEmbutidoFachada fachada) throws ExcecaoBanco {
		String resultado = "";
		// nome do banco escapado para uso dentro de literal SQL
		String bdLiteral = bd == null ? null : bd.replace("\\", "\\\\").replace("'", "''");
		ResultSet rs = null;
		try {
			rs = fachada.executarQuery("SELECT schema_name FROM information_schema.schemata WHERE schema_name = '" + bdLiteral + "'", false, false);
			if(rs.next()) {
				// The schema check's result is released through BdUtil before rs is reassigned to
				// the table-list query.
				BdUtil.fecharResultSetEConexao(rs);
				rs = fachada.executarQuery("SELECT table_name FROM information_schema.tables WHERE table_schema = '" + bdLiteral + "'", false, false);
				StringBuilder sb = new StringBuilder();
			    while(rs.next()) {
			    	// Each table is qualified with the database name, giving ", `db`.`t1`,
			    	// `db`.`t2`" before the leading comma is removed.
			    	sb.append(", ").append(citarIdentificador(bd)).append(".").append(citarIdentificador(rs.getString("table_name")));
				}
				BdUtil.fecharResultSetEConexao(rs);
				if(sb.length() > 0) {
					// Drops the leading comma to give e.g. "CHECK TABLE `db`.`t1`, `db`.`t2`
					// EXTENDED". OPTIMIZE TABLE takes no EXTENDED option.
					sb.delete(0, 1).insert(0, acao).append(acao.startsWith("OPTIMIZE") ? "" : " EXTENDED");
					rs = fachada.executarQuery(sb.toString(), false, false);
					sb.setLength(0);
					while(rs.next()) {
						// Each result row contributes its first four columns (Table, Op, Msg_type,
						// Msg_text for these MySQL statements), separated by spaces, one row per
						// line.
						sb.append(rs.getString(1)).append(" ") //$NON-NLS-1$
						.append(rs.getString(2)).append(" ") //$NON-NLS-1$
						.append(rs.getString(3)).append(" ") //$NON-NLS-1$
						.append(rs.getString(4)).append(System.getProperty("line.separator")); //$NON-NLS-1$
					}
					resultado = sb.toString();
				}
			}
			// This is also reached when the schema is missing or has no tables, and it closes
			// whatever result set rs still holds.
			BdUtil.fecharResultSetEConexao(rs);
			return resultado;
		} catch (SQLException e) {
			// A failure while closing is attached as suppressed, so the original SQLException
			// stays the cause of the ExcecaoBanco.
			try {
				BdUtil.fecharResultSetEConexao(rs);
			} catch (SQLException e2) {
				e.addSuppressed(e2);
			}
			throw new ExcecaoBanco(e);
		}
	}
	
	public static String checarIntegridade(String bd, BDEmbutidoFachada fachada) throws ExcecaoBanco {
		return acaoGeral("CHECK TABLE", bd, fachada);
	}

	public static String repararBanco(String bd, BDEmbutidoFachada fachada) throws ExcecaoBanco {
		return acaoGeral("REPAIR TABLE", bd, fachada);
	}
	
	public static String otimizarBanco(String bd, BDEmbutidoFachada fachada) throws ExcecaoBanco {
		return acaoGeral("OPTIMIZE TABLE", bd, fachada);
	}
	
	

}
