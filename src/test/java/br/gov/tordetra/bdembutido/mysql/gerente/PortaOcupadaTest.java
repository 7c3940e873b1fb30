/*
 * Covers two startup cases outside the shared server of GerenteBancoMysqlTest: the configured port
 * is already taken, and the server binary is missing. Each case builds its own manager from that
 * class's helpers and stops or restores what it changed in a finally block.
 */
package br.gov.tordetra.bdembutido.mysql.gerente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;
import br.gov.tordetra.comum.net.Localhost;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;

public class PortaOcupadaTest {

	@Test
	public void portaOcupadaIniciaNaAlternativaEEncerrarParaNela() throws Exception {
		int porta = GerenteBancoMysqlTest.portaLivre();
		IGerenteBancoEmbutido gerente = GerenteBancoMysqlTest.criarInjector(porta).getInstance(IGerenteBancoEmbutido.class);
		// A plain socket holds the configured port only while the server starts. In that case the
		// manager starts on 5131, and the server stays there after the socket closes.
		try (ServerSocket ocupante = new ServerSocket(porta)) {
			gerente.iniciarSGBDComPortaPadrao();
		}
		try {
			assertEquals(5131, gerente.getPortaBanco());
			assertTrue(Localhost.portaEstaEmUso(5131));
		} finally {
			// The server stops and the wait runs on 5131, the port actually used, not on the
			// configured one.
			GerenteBancoMysqlTest.encerrarEEsperar(gerente, 5131);
		}
	}

	@Test
	public void programaDoServidorAusenteFalhaAoIniciar() throws Exception {
		// If the binary is not there, the server structure is created first, so the rename below
		// has a file to move.
		File mysqld = new File(InicializacaoMysql.DIRETORIO_MYSQL_BIN + InicializacaoMysql.MYSQLD_LINUX);
		if (!mysqld.exists()) {
			InicializacaoMysql.criarEstruturaServidorMySql();
		}
		File oculto = new File(mysqld.getPath() + ".oculto");
		// Renaming hides the binary so startup fails. The finally block renames it back even when
		// an assertion fails, so later tests still find it.
		assertTrue(mysqld.renameTo(oculto));
		IGerenteBancoEmbutido gerente = GerenteBancoMysqlTest.criarInjector(GerenteBancoMysqlTest.portaLivre()).getInstance(IGerenteBancoEmbutido.class);
		try {
			gerente.iniciarSGBDComPortaPadrao();
			fail("esperava ExcecaoBanco");
		} catch (ExcecaoBanco e) {
			// A failed start must leave the manager reporting the server as inactive.
			assertFalse(gerente.isSGBDAtivo());
		} finally {
			assertTrue(oculto.renameTo(mysqld));
		}
	}
}
