/*
 * Supplies a message text; ExcecaoBanco can take one to build its message.
 */
package br.gov.tordetra.comum.mensagem;

public interface IProvedorMensagem {

	String getMensagem();

}
