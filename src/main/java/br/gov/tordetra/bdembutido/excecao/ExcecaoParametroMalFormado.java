/*
 * Unchecked exception with a fixed message, thrown when generator parameters fail their checks.
 */
package br.gov.tordetra.bdembutido.excecao;

public class ExcecaoParametroMalFormado extends RuntimeException {

	public ExcecaoParametroMalFormado() { super("Parâmetro mal formado."); }
}
