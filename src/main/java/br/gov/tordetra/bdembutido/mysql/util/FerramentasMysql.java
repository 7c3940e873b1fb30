/*
 * Finds the bundled mysqladmin executable for the current OS and starts it as a separate process
 * with the caller's arguments. On non-Windows systems, getCaminhoMysqlAdmin runs chmod +x on the
 * file before returning the path. executarMysqlAdmin relies on that path.
 */
package br.gov.tordetra.bdembutido.mysql.util;

import br.gov.tordetra.bdembutido.mysql.gerente.InicializacaoMysql;
import br.gov.tordetra.comum.excecao.ExcecaoExecutarComandoSO;
import br.gov.tordetra.comum.util.UtilSO;

import java.io.IOException;
import java.util.Vector;

public class FerramentasMysql {

	/**
	 * The directory and the file name are joined with no separator added here.
	 */
	public static String getCaminhoMysqlAdmin() throws ExcecaoExecutarComandoSO {
		
		String executavel = InicializacaoMysql.DIRETORIO_MYSQL_BIN;

		if (UtilSO.isWindows()) { 
			
			executavel += InicializacaoMysql.MYSQLADMIN_WINDOWS;
			
		} else {

			executavel += InicializacaoMysql.MYSQLADMIN_LINUX;
			
			//Obs.: No Unix a permissão de execução ao mysqldadmin está sendo setada a cada execução.
			//Por que não uma única vez quando estiver extraindo-o?
			try {
				// waitFor blocks until chmod finishes, so the permission is in place before the
				// path is used.
				Runtime.getRuntime().exec(new String[]{"chmod", "+x", executavel}).waitFor();	
			}catch (Exception e) {
				throw new ExcecaoExecutarComandoSO(e);
			}
			
		} 
		
		return executavel;
	}
	
	public static Process executarMysqlAdmin(String[] parametros) throws ExcecaoExecutarComandoSO {
		
		String caminhoMysqlAdmin = getCaminhoMysqlAdmin();
		
		Vector<String> comando = new Vector<String>();
		
		comando.add(caminhoMysqlAdmin);
		
		// A null array throws NullPointerException. Each element becomes one separate argument,
		// with no shell parsing.
		for (String parametro : parametros) {
			comando.add(parametro);
		}
		
		try {
			// Returns once the process has started, without waiting for it to finish.
			return Runtime.getRuntime().exec(comando.toArray(new String[1]));
		}catch (IOException e) {
			throw new ExcecaoExecutarComandoSO(e);
		}
	}
}
