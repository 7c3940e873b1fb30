/*
 * Mutable holder implementing IProvedorDeParametros with plain fields; the getters return the
 * stored references unchanged, so a list the caller keeps editing stays visible to the generator.
 */
package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import br.gov.tordetra.bdembutido.querydinamica.campo.ParametroColunaValorTipo;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;

import java.util.List;

/**
 * Implementação simples de IProvedorDeParametros, preenchida pelo chamador.
 */
public class ParametrosConsulta implements IProvedorDeParametros {

	/**
	 * Must be non-blank for the insert, update and delete checks; the plain SELECT writes it
	 * verbatim after FROM.
	 */
	private String tabela;
	/**
	 * Null or empty makes the plain SELECT use *, but fails the insert and update checks.
	 */
	private List<ParametroColunaValorTipo> campos;
	/**
	 * Every list field starts null rather than empty until its setter runs.
	 */
	private List<ParametroFiltro> filtros;
	private List<String> parametrosFuncaoAgrupamento;
	/**
	 * Conditions for the HAVING clause, in the same form as the filters.
	 */
	private List<ParametroFiltro> parametrosHaving;
	private List<ParametrosOrdenacao> parametrosOrdenacaoConsulta;
	private boolean gerarSqlPreparado;

	public String getTabela() {
		return tabela;
	}

	public void setTabela(String tabela) {
		this.tabela = tabela;
	}

	public List<ParametroColunaValorTipo> getCampos() {
		return campos;
	}

	public void setCampos(List<ParametroColunaValorTipo> campos) {
		this.campos = campos;
	}

	public List<ParametroFiltro> getFiltros() {
		return filtros;
	}

	public void setFiltros(List<ParametroFiltro> filtros) {
		this.filtros = filtros;
	}

	public List<String> getParametrosFuncaoAgrupamento() {
		return parametrosFuncaoAgrupamento;
	}

	public void setParametrosFuncaoAgrupamento(List<String> parametrosFuncaoAgrupamento) {
		this.parametrosFuncaoAgrupamento = parametrosFuncaoAgrupamento;
	}

	public List<ParametroFiltro> getParametrosHaving() {
		return parametrosHaving;
	}

	public void setParametrosHaving(List<ParametroFiltro> parametrosHaving) {
		this.parametrosHaving = parametrosHaving;
	}

	public List<ParametrosOrdenacao> getParametrosOrdenacaoConsulta() {
		return parametrosOrdenacaoConsulta;
	}

	public void setParametrosOrdenacaoConsulta(List<ParametrosOrdenacao> parametrosOrdenacaoConsulta) {
		this.parametrosOrdenacaoConsulta = parametrosOrdenacaoConsulta;
	}

	public boolean isGerarSqlPreparado() {
		return gerarSqlPreparado;
	}

	public void setGerarSqlPreparado(boolean gerarSqlPreparado) {
		this.gerarSqlPreparado = gerarSqlPreparado;
	}
}
