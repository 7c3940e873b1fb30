/*
 * Checks that server properties become command-line options: each key gets a "--" prefix and
 * "=value", but a value of "null" or blank gives the bare option; empty properties give an empty
 * array.
 */
package br.gov.tordetra.bdembutido.mysql.configuracoes;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import org.junit.Test;

public class ConfiguracoesBancoTest {

	@Test
	public void valoresNullOuVaziosViramOpcoesSemValor() {
		Properties p = new Properties();
		p.setProperty("skip-grant-tables", "null");
		p.setProperty("log-bin", " ");
		p.setProperty("port", "3306");
		// Compared as sets, so the order of the returned options does not matter.
		assertEquals(new HashSet<String>(Arrays.asList("--skip-grant-tables", "--log-bin", "--port=3306")),
				new HashSet<String>(Arrays.asList(ConfiguracoesBanco.obterConfiguracoesBancoString(p))));
	}

	@Test
	public void semEntradasDaVetorVazio() {
		assertEquals(0, ConfiguracoesBanco.obterConfiguracoesBancoString(new Properties()).length);
	}
}
