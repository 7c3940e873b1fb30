package br.gov.tordetra.comum.excecao;

/**
 * Falha ao executar um comando do sistema operacional.
 */
public class ExcecaoExecutarComandoSO extends Exception {

	/**
	 * Exception(Throwable) takes its message from the cause's toString().
	 */
	public ExcecaoExecutarComandoSO(Throwable excecaoOriginal) { super(excecaoOriginal); }
}
