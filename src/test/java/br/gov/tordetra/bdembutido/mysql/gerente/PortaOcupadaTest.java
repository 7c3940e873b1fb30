package br.gov.tordetra.bdembutido.mysql.gerente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;
import br.gov.tordetra.comum.net.Localhost;

import java.net.ServerSocket;

import org.junit.Test;

public class PortaOcupadaTest {

	@Test
	public void portaOcupadaIniciaNaAlternativaEEncerrarParaNela() throws Exception {
		int porta = GerenteBancoMysqlTest.portaLivre();
		IGerenteBancoEmbutido gerente = GerenteBancoMysqlTest.criarInjector(porta).getInstance(IGerenteBancoEmbutido.class);
		try (ServerSocket ocupante = new ServerSocket(porta)) {
			gerente.iniciarSGBDComPortaPadrao();
		}
		try {
			assertEquals(5131, gerente.getPortaBanco());
			assertTrue(Localhost.portaEstaEmUso(5131));
		} finally {
			GerenteBancoMysqlTest.encerrarEEsperar(gerente, 5131);
		}
	}
}
