/*
 * Checked database exception wrapping the original cause, with a message given directly, taken
 * from a message provider's getMensagem, or left to the cause.
 */
package br.gov.tordetra.bdembutido.conexao.excecao;

import br.gov.tordetra.comum.mensagem.IProvedorMensagem;

public class ExcecaoBanco extends Exception {

	public ExcecaoBanco(Throwable excecaoOriginal) { super(excecaoOriginal); }

	public ExcecaoBanco(String mensagem, Throwable excecaoOriginal) { super(mensagem, excecaoOriginal); }

	public ExcecaoBanco(IProvedorMensagem provedorMensagem, Throwable excecaoOriginal) { super(provedorMensagem.getMensagem(), excecaoOriginal); }
}
