/*
 * Fixed message texts exposed through IProvedorMensagem, so an ExcecaoBanco can be built directly
 * from a constant such as MSG_INT_ERRO_EXECUTAR_SQL.
 */
package br.gov.tordetra.bdembutido.mensagem;

import br.gov.tordetra.comum.mensagem.IProvedorMensagem;

public enum MensagensBDEmbutido implements IProvedorMensagem {

	MSG_INT_ERRO_AO_INICIAR_BANCO("Erro ao iniciar o banco de dados."),
	MSG_INT_ERRO_EXECUTAR_SQL("Erro ao executar o comando SQL.");

	private final String mensagem;

	private MensagensBDEmbutido(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getMensagem() {
		return mensagem;
	}
}
