/*
 * Integration tests that run against one real server, started once on a free port before any test
 * and stopped after all of them. The helpers criarInjector, portaLivre and encerrarEEsperar are
 * package-visible, and PortaOcupadaTest reuses them. Every test that creates a database drops it
 * in a finally block, so tests that share the running server do not see one another's schemas.
 */
package br.gov.tordetra.bdembutido.mysql.gerente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;
import br.gov.tordetra.bdembutido.mysql.ModuloMysql;
import br.gov.tordetra.bdembutido.mysql.ferramentas.AnalisadorBancosMySql;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosColuna;
import br.gov.tordetra.comum.net.Localhost;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Testes contra o servidor MariaDB real, iniciado numa porta livre pelo módulo e pelo gerente.
 */
public class GerenteBancoMysqlTest {

	/**
	 * These static fields are set once in iniciar and read by every test and by encerrar.
	 */
	private static int porta;
	private static IGerenteBancoEmbutido gerente;
	private static BDEmbutidoFachada fachada;

	/**
	 * Here the port is given as an int, and the user, password and server properties file match
	 * the example program.
	 */
	static Injector criarInjector(int porta) {
		ConfiguracoesConexao config = new ConfiguracoesConexao();
		config.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PORTA, porta);
		config.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_USUARIO, "root");
		config.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_SENHA, "");
		config.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_CONFIGURACOES_SGBD, "/mysql/parametrosInicializacao.properties");
		return Guice.createInjector(new ModuloMysql(config));
	}

	/**
	 * Binding port 0 makes the operating system pick a free port. try-with-resources closes the
	 * socket before the method returns, so the port is released for the server.
	 */
	static int portaLivre() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Encerra pelo gerente e espera o servidor terminar: porta fechada e arquivo pid apagado. */
	static void encerrarEEsperar(IGerenteBancoEmbutido gerente, int porta) throws Exception {
		// The manager must report the server as inactive right after the stop call, before the
		// process has actually exited.
		gerente.encerrarSGBD();
		assertFalse(gerente.isSGBDAtivo());
		// The loop polls at most 60 times, one second apart, so it waits about a minute at most.
		// It ends early once the port is closed and the pid file, a path relative to the working
		// directory, is gone.
		for (int i = 0; i < 60 && (Localhost.portaEstaEmUso(porta) || new File("mysql/data/mysql.pid").exists()); i++) {
			Thread.sleep(1000);
		}
		// Only the port is checked after the wait, so a pid file that is still present does not
		// fail this assertion.
		assertFalse(Localhost.portaEstaEmUso(porta));
	}

	@BeforeClass
	public static void iniciar() throws Exception {
		// The free port becomes the configured port, so iniciarSGBDComPortaPadrao starts the
		// server on it.
		porta = portaLivre();
		Injector injector = criarInjector(porta);
		gerente = injector.getInstance(IGerenteBancoEmbutido.class);
		fachada = injector.getInstance(BDEmbutidoFachada.class);
		gerente.iniciarSGBDComPortaPadrao();
	}

	@AfterClass
	public static void encerrar() throws Exception {
		encerrarEEsperar(gerente, porta);
	}

	@Test
	public void servidorAtivoNaPortaConfigurada() throws Exception {
		assertTrue(gerente.isSGBDAtivo());
		assertEquals(porta, gerente.getPortaBanco());
		assertTrue(Localhost.portaEstaEmUso(porta));
	}

	@Test
	public void criarListarEApagarBancoTabelasEColunas() throws Exception {
		gerente.criarBanco("teste_listagem");
		try {
			assertTrue(gerente.getBancos().contains("teste_listagem"));
			fachada.executarQuery("USE teste_listagem", false, false);
			fachada.executarQuery("CREATE TABLE pessoa (id BIGINT NOT NULL, nome VARCHAR(40), saldo DECIMAL(10,2))", false, false);
			// Exactly one table is expected, so the listing covers only the database chosen by the
			// USE above.
			assertEquals(List.of("pessoa"), gerente.getTabelas());

			// Columns come back in declaration order. VARCHAR(40) gives tamanho 40, DECIMAL(10,2)
			// gives tamanho 10 and escala 2, and a column without NOT NULL reports isNotNull
			// false.
			List<ParametrosColuna> colunas = gerente.getColunas("pessoa");
			assertEquals(3, colunas.size());
			assertEquals("id", colunas.get(0).getNomeColuna());
			assertEquals(EnumTiposDeCampo.BIGINT, colunas.get(0).getTipoDoCampo());
			assertTrue(colunas.get(0).isNotNull());
			assertEquals(EnumTiposDeCampo.VARCHAR, colunas.get(1).getTipoDoCampo());
			assertEquals(40, colunas.get(1).getTamanho());
			assertFalse(colunas.get(1).isNotNull());
			assertEquals(EnumTiposDeCampo.DECIMAL, colunas.get(2).getTipoDoCampo());
			assertEquals(10, colunas.get(2).getTamanho());
			assertEquals(2, colunas.get(2).getEscala());
		} finally {
			gerente.apagarBanco("teste_listagem");
		}
		// This runs after the drop, to confirm that apagarBanco removed the database from the
		// listing.
		assertFalse(gerente.getBancos().contains("teste_listagem"));
	}

	@Test
	public void checarRepararEOtimizarDaoUmaLinhaPorTabela() throws Exception {
		gerente.criarBanco("teste_analise");
		try {
			// The table names are schema-qualified, so no USE is needed before these statements.
			fachada.executarQuery("CREATE TABLE teste_analise.a (id INT) ENGINE=MyISAM", false, false);
			fachada.executarQuery("CREATE TABLE teste_analise.b (id INT) ENGINE=MyISAM", false, false);
			// Expected output has one line per table, in the form schema.table check status OK,
			// each ending in the platform separator, with a before b.
			String linha = System.getProperty("line.separator");
			assertEquals("teste_analise.a check status OK" + linha + "teste_analise.b check status OK" + linha,
					AnalisadorBancosMySql.checarIntegridade("teste_analise", fachada));
			// For repair and optimize only the line count is checked: two tables give two lines.
			assertEquals(2, AnalisadorBancosMySql.repararBanco("teste_analise", fachada).split(linha).length);
			assertEquals(2, AnalisadorBancosMySql.otimizarBanco("teste_analise", fachada).split(linha).length);
			// A database that does not exist yields an empty string, not an exception.
			assertEquals("", AnalisadorBancosMySql.checarIntegridade("banco_inexistente", fachada));
		} finally {
			gerente.apagarBanco("teste_analise");
		}
	}
}
