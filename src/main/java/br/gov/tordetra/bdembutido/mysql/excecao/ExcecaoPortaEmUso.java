/*
 * A checked exception for a port that is already in use. Besides the usual message and cause
 * constructors, it can build its message from an IProvedorMensagem template using String.format.
 */
package br.gov.tordetra.bdembutido.mysql.excecao;

import br.gov.tordetra.comum.mensagem.IProvedorMensagem;

public class ExcecaoPortaEmUso extends Exception {
	
	public ExcecaoPortaEmUso() { }

	public ExcecaoPortaEmUso(String mensagem) { super(mensagem); }
	
	public ExcecaoPortaEmUso(String mensagem, Throwable excecaoOriginal) { super(mensagem, excecaoOriginal); }
	
	public ExcecaoPortaEmUso(Throwable excecaoOriginal) { super(excecaoOriginal); }
	
	/**
	 * The arguments fill the template's placeholders in order. A placeholder with no matching
	 * argument makes String.format throw MissingFormatArgumentException.
	 */
	public ExcecaoPortaEmUso(IProvedorMensagem provedorMensagem, String... argsMsg) { super(String.format(provedorMensagem.getMensagem(), argsMsg)); }
	
	public ExcecaoPortaEmUso(IProvedorMensagem provedorMensagem, Throwable excecaoOriginal, String... argsMsg) { 
		super(String.format(provedorMensagem.getMensagem(), argsMsg), excecaoOriginal); 
	}
}
