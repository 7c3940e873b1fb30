/*
 * Unchecked exception that carries only the message the caller passes.
 */
package br.gov.tordetra.bdembutido.excecao;

public class ExcecaoMetodoNaoImplementado extends RuntimeException {

	public ExcecaoMetodoNaoImplementado(String mensagem) { super(mensagem); }
}
