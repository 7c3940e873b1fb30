/*
 * Checks how the MySQL URL generator places the port: with extra options present, a port of 0 is
 * left out, while without them the port is always written.
 */
package br.gov.tordetra.bdembutido.mysql.conexao;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeradorStringConexaoMysqlTest {

	private GeradorStringConexaoMysql gerador = new GeradorStringConexaoMysql();

	@Test
	public void comOutrosAPortaNaoPositivaFicaForaDaUrl() {
		assertEquals("jdbc:mysql://localhost:3306/banco?useSSL=false",
				gerador.getStringConexao("localhost", "banco", "3306", "?useSSL=false"));
		assertEquals("jdbc:mysql://localhost/banco?useSSL=false",
				gerador.getStringConexao("localhost", "banco", "0", "?useSSL=false"));
	}

	@Test
	public void semOutrosAPortaSempreEntra() {
		// Null options add nothing after the database name.
		assertEquals("jdbc:mysql://localhost:0/banco", gerador.getStringConexao("localhost", "banco", "0", null));
	}
}
