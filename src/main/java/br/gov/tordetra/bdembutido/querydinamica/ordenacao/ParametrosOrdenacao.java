/*
 * Mutable bean for one ordering term: the expression to sort by and its direction, both null until
 * set.
 */
package br.gov.tordetra.bdembutido.querydinamica.ordenacao;

public class ParametrosOrdenacao {

	private String parametroFuncaoOrdenacao;
	private EnumOrdenacaoConsulta ordenacao;

	public String getParametroFuncaoOrdenacao() {
		return parametroFuncaoOrdenacao;
	}

	public void setParametroFuncaoOrdenacao(String parametroFuncaoOrdenacao) {
		this.parametroFuncaoOrdenacao = parametroFuncaoOrdenacao;
	}

	public EnumOrdenacaoConsulta getOrdenacao() {
		return ordenacao;
	}

	public void setOrdenacao(EnumOrdenacaoConsulta ordenacao) {
		this.ordenacao = ordenacao;
	}
}
