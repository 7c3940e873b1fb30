/*
 * Prepares and runs a local mysqld server process from files packaged on the classpath, and stops
 * it through mysqladmin. iniciarServidorMySql unpacks the server tree and binaries on first use,
 * then frees or swaps the requested port. It then calls iniciarProcessoMySqld, which launches the
 * process and waits for it to answer. The static _processoMySql holds the running process: a
 * launch is refused while it is set, and shutdownMySql clears it. On Windows, with the unit-test
 * resource present and a pipe name given, the start, stop and liveness checks all switch together
 * from a TCP port to a named pipe.
 */
package br.gov.tordetra.bdembutido.mysql.gerente;

import br.gov.tordetra.bdembutido.mysql.excecao.ExcecaoPortaEmUso;
import br.gov.tordetra.bdembutido.mysql.util.FerramentasMysql;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.arquivo.zip.Zip;
import br.gov.tordetra.comum.excecao.ExcecaoExecutarComandoSO;
import br.gov.tordetra.comum.net.Localhost;
import br.gov.tordetra.comum.stream.UtilArquivo;
import br.gov.tordetra.comum.util.UtilSO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class InicializacaoMysql {

	/**
	 * Fallback port tried when the requested port stays busy after a shutdown attempt; because the
	 * recursion skips the fallback once it is already on this port, at most one retry happens.
	 */
	private static final int PORTA_ALTERNATIVA = 5131;

	/**
	 * Resolved against the JVM working directory when the class loads, so every path below depends
	 * on where the process was started.
	 */
	private static final String DIRETORIO_MYSQL = new File("").getAbsolutePath() + "/mysql/";
	public static final String DIRETORIO_MYSQL_BIN = DIRETORIO_MYSQL + "/bin/";
	public static final String MYSQLADMIN_WINDOWS = "mysqladmin.exe";
	public static final String MYSQLADMIN_LINUX = "mysqladmin";
	public static final String MYSQLD_WINDOWS = "mysqld-nt.exe";
	public static final String MYSQLD_LINUX = "mysqld";

    private static final String PATH_TEMPLATE_ESTRUTURA_MYSQL = "/mysql/estrutura.zip";
    private static final String PATH_PROGRAMAS_MYSQL = "/mysql/programas/";

	public static final String MYSQLDUMP_WINDOWS = "mysqldump.exe";
	public static final String MYSQLDUMP_LINUX = "mysqldump";
	
	/**
	 * Cached result of UtilSO.isWindows, filled lazily by isWindows(); null means it has not been
	 * computed yet.
	 */
	public static Boolean WINDOWS = null;

	/**
	 * Handle of the mysqld started by iniciarProcessoMySqld; while it is non-null another launch
	 * is refused, until shutdownMySql resets it.
	 */
	private static Process _processoMySql = null;


	/**
	 * Returns the port the server was actually started on, which may be PORTA_ALTERNATIVA instead
	 * of the requested one, so callers must use the returned value.
	 */
	public static int iniciarServidorMySql(String usuario, String senha,
			int porta, String pipe, String[] parametrosInicializacao)
			throws ExcecaoManipulacaoArquivo, ExcecaoExecutarComandoSO,
			ExcecaoPortaEmUso {

		File diretorioServidor = new File(DIRETORIO_MYSQL_BIN);
		// Only the presence of the bin directory is checked, so unpacking happens once per working
		// directory.
		if (!diretorioServidor.exists()) {
            criarEstruturaServidorMySql();
		}

		if (verificaPortaEmUso(porta, pipe)) {

			int tentativas = 0;
			// A busy port is treated as a previous instance of this server, which is asked to shut
			// down before anything else.
			encerrarServidorBD(usuario, senha, porta, pipe);

			// Polls once per second, for at most 15 checks (about 15 seconds), until the port or
			// pipe is released.
			do {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				tentativas++;

			} while (verificaPortaEmUso(porta, pipe) && tentativas < 15);

			// Outside named-pipe mode, a port that is still busy falls back to PORTA_ALTERNATIVA.
			// For example, if 3306 stays busy the server is started recursively on 5131, and if
			// 5131 is busy too, that call skips this branch and throws below.
			if (!isWindows() || (!isTesteUnidade() || pipe == null)){
				if(porta != PORTA_ALTERNATIVA && verificaPortaEmUso(porta, pipe)){
					return iniciarServidorMySql(usuario, senha,
							PORTA_ALTERNATIVA, pipe, parametrosInicializacao);
				}
			}

			if (verificaPortaEmUso(porta, pipe)){
				throw new ExcecaoPortaEmUso("Não foi possível iniciar o banco de dados da aplicação. " +
						"\nA porta tcp/ip '" + porta + "' " +
						"utilizada pelo banco de dados já está em uso por outro aplicativo.\n" +
						"Acesse o menu 'Configurações --> Configurar aplicação' e tente modificar o valor existente no campo \n" +
						"'Porta do banco de dados' ou encerre o processo que esteja utilizando esta porta e tente executar novamente o PVA.\n" +
						"Caso não esteja seguro de qual porta utilizar ou de qual processo está utilizando a porta, verifique \n" +
						"junto ao administrador de seu equipamento.");
			}
		}

		iniciarProcessoMySqld(porta, pipe, parametrosInicializacao);

		return porta;
	}

	protected static void iniciarProcessoMySqld(int portaBanco, String pipe,
			String[] parametrosInicializacao) {
		String pathMysqld = DIRETORIO_MYSQL_BIN
				+ ((isWindows()) ? MYSQLD_WINDOWS : MYSQLD_LINUX);

		InputStream is = null;
		BufferedReader br = null;

		try {

			if (_processoMySql != null) {

				throw new RuntimeException(
						"Uma instância do banco de dados já está iniciada. "
								+ "Favor encerrar o Mysql antes de iniciar uma nova instância");

			}

			// The command holds the executable, then one connection switch (skip networking in
			// pipe mode, otherwise the port), then the caller's parameters in their given order.
			String[] comando = new String[2+parametrosInicializacao.length];
			comando[0] = pathMysqld;
			
			if(isWindows() && isTesteUnidade() && pipe != null){
				comando[1] = "--skip-networking";
			} else { 
				comando[1] = "--port=" + portaBanco;
			}
			System.arraycopy(parametrosInicializacao, 0, comando, 2, parametrosInicializacao.length);

			for (String s : comando) {
				System.out.print(s + " ");
			}
			
			System.out.print("\n");

			Process processoMySql = Runtime.getRuntime().exec(comando);

			_processoMySql = processoMySql;
			int tentativas = 0;

			// Gives mysqld three seconds to fail early before its exit code is inspected.
			Thread.sleep(3000);

			boolean hasExit = false;

			// exitValue lança exceção enquanto o processo ainda está em execução
			try {
				// A zero exit code leaves hasExit false, so only a non-zero exit counts as a
				// failed start.
				hasExit = processoMySql.exitValue() != 0;
			} catch (Exception e) {
			}

			if (hasExit) {
				throw new RuntimeException(
						"Não foi possível iniciar o banco de dados! O PVA será fechado.");
			}

			is = processoMySql.getErrorStream();

			br = new BufferedReader(new InputStreamReader(is));

			// ready() only drains output that is already buffered, so these loops print the
			// startup messages without blocking on a live process.
			while (br.ready()) {
				System.out.println(br.readLine());
			}

			br = new BufferedReader(new InputStreamReader(
					processoMySql.getInputStream()));

			while (br.ready()) {
				System.out.println(br.readLine());
			}

			// Waits for at most 60 one-second checks for the server to take the port or pipe;
			// reaching the limit raises no error, so the method returns without confirmation.
			while (!verificaPortaEmUso(portaBanco, pipe) && tentativas < 60) {

				Thread.sleep(1000);
				tentativas++;
			}

		} catch (IOException e) {
			throw new RuntimeException("Não foi possível iniciar o banco de dados!", e);
		} catch (InterruptedException e) {
			// An interrupt is only printed; the method then returns normally, with _processoMySql
			// already set.
			e.printStackTrace(); 
		} finally {
			try {
				if (is != null) {
					is.close();
				}

				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Named-pipe mode is enabled only when a /unit.properties resource is on the classpath.
	 */
	private static boolean isTesteUnidade() {
		return InicializacaoMysql.class.getResource("/unit.properties") != null;
	}

	protected static void criarEstruturaServidorMySql()
			throws ExcecaoManipulacaoArquivo {
		copiarBancoEShare();
		copiarArquivosMySql();
	}

	protected static void copiarArquivosMySql() throws ExcecaoManipulacaoArquivo {
		List<String> pathProgramasMySql = new ArrayList<String>();
		if (isWindows()) {
			pathProgramasMySql.add(MYSQLADMIN_WINDOWS);
			pathProgramasMySql.add(MYSQLD_WINDOWS);
		} else {
			pathProgramasMySql.add(MYSQLADMIN_LINUX);
			pathProgramasMySql.add(MYSQLD_LINUX);
		}

		for (String pathPrograma : pathProgramasMySql) {
			// Each binary is read from the classpath under PATH_PROGRAMAS_MYSQL; a missing
			// resource stops the copy with ExcecaoManipulacaoArquivo.
			try (InputStream is = InicializacaoMysql.class.getResourceAsStream(PATH_PROGRAMAS_MYSQL + pathPrograma)) {
				if (is == null) {
					throw new ExcecaoManipulacaoArquivo("Não foi possivel copiar o programa " + pathPrograma + " do Banco de Dados");
				}

				UtilArquivo.escreverArquivo(is, DIRETORIO_MYSQL_BIN + pathPrograma);

				// Outside Windows the copied file has to be marked executable before exec can
				// launch it; if chmod fails, the error is only printed.
				if(! isWindows()){
					try { 
						Runtime.getRuntime().exec(new String[]{ "chmod", "+x", DIRETORIO_MYSQL_BIN + pathPrograma }).waitFor(); 
					} catch (Exception e) {
						 e.printStackTrace();
					}
				}
			} catch (IOException e) {
				throw new ExcecaoManipulacaoArquivo(
						"Não foi possivel copiar os programas do Banco de Dados", e);
			}
		}

	}

	protected static void copiarBancoEShare() throws ExcecaoManipulacaoArquivo {
		
		try (InputStream is = InicializacaoMysql.class.getResourceAsStream(PATH_TEMPLATE_ESTRUTURA_MYSQL)) {
			if (is == null) {
				throw new ExcecaoManipulacaoArquivo("Não foi possivel ler o arquivo zip do Banco de Dados");
			}

			Zip.unzip(is, "");
		} catch (IOException e) {
			throw new ExcecaoManipulacaoArquivo("Não foi possível criar o Banco de Dados");
		}

	}

	public static void encerrarServidorBD(String usuario, String senha,
			int porta, String pipe) throws ExcecaoExecutarComandoSO {
		// Skips the shutdown when nothing is listening, so calling this on a stopped server does
		// nothing.
		if (verificaPortaEmUso(porta, pipe))
			shutdownMySql(usuario, senha, porta, pipe);
	}

	public static void shutdownMySql(String usuario, String senha,
			int portaBanco, String pipe) throws ExcecaoExecutarComandoSO {

		// The pipe variant connects with --pipe and --socket using the pipe name, while the TCP
		// variant passes the port instead.
		String[] parametrosWindows = { "--host=127.0.0.1", "-u", usuario,
				"--pipe", "--socket=" + pipe, "--password=" + senha,
				"--shutdown_timeout=60", "shutdown" };

		String[] parametrosLinux = { "--host=127.0.0.1", "--port="+portaBanco, "-u", usuario,
				"--password=" + senha, "--shutdown_timeout=60", "shutdown" };

		if (isWindows() && isTesteUnidade() && pipe != null) {
			FerramentasMysql.executarMysqlAdmin(parametrosWindows);
		} else {
			FerramentasMysql.executarMysqlAdmin(parametrosLinux);
		}

		// Reached only if mysqladmin returned without throwing; after this, iniciarProcessoMySqld
		// may launch again.
		_processoMySql = null;

	}

	private static boolean verificaPortaEmUso(int porta, String pipe) {

		// No modo named pipe, a existência do pipe indica que o servidor está ativo
		if (isWindows() && isTesteUnidade() && pipe != null) {

			RandomAccessFile raf;
			try {
				// Opens the pipe path for reading: FileNotFoundException means there is no such
				// pipe, and any other I/O error is counted as in use.
				raf = new RandomAccessFile("\\\\.\\pipe\\" + pipe, "r");
				raf.close();

			} catch (FileNotFoundException e) {
				return false;
			} catch (IOException e) {
				return true;
			}

			return true;
		}

		return Localhost.portaEstaEmUso(porta);
	}

	/**
	 * Returns a pipe name only in named-pipe mode and only when an &-separated entry mentions
	 * namedPipePath; otherwise it returns null.
	 */
	public static String recuperaPipeEmUso(String params) {

		String pipe = null;

		if (isWindows() && isTesteUnidade() && params != null) {

			String[] value = params.split("&");

			for (int i = 0; i < value.length; i++) {
				String tupla = value[i];

				if (tupla.contains("namedPipePath")) {

					// Example: the entry namedPipePath=\\.\pipe\meu splits on pipe into
					// namedPipePath=\\.\ and \meu, and dropping the first character leaves meu.
					pipe = tupla.split("pipe")[1].substring(1);
					break;
				}

			}
		}

		return pipe;
	}

	private static boolean isWindows() {
		// Computed once and then reused from WINDOWS.
		if (WINDOWS == null) {
			WINDOWS = UtilSO.isWindows();
		}
		return WINDOWS;
	}
	
}
