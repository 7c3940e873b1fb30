/*
 * Checked exception for file handling failures, with a message and optionally the original cause.
 */
package br.gov.tordetra.comum.arquivo.excecao;

public class ExcecaoManipulacaoArquivo extends Exception {

	public ExcecaoManipulacaoArquivo(String mensagem) { super(mensagem); }

	public ExcecaoManipulacaoArquivo(String mensagem, Throwable excecaoOriginal) { super(mensagem, excecaoOriginal); }
}
