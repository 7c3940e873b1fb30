/*
 * Mutable holder implementing IProvedorDeParametrosEstruturais with plain fields; the getters
 * return the stored references as given, and every field stays null until its setter runs.
 */
package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosChavePrimaria;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosColuna;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosIndice;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosUnicidade;

import java.util.List;
import java.util.Map;

/**
 * Implementação simples de IProvedorDeParametrosEstruturais, preenchida pelo chamador.
 */
public class ParametrosTabela implements IProvedorDeParametrosEstruturais {

	private String nomeSchema;
	/**
	 * Must be non-blank for both the table and the index creation checks, or
	 * ExcecaoParametroMalFormado is thrown.
	 */
	private String nomeTabela;
	/**
	 * Needs at least one entry to create a table; each entry carries the name, type, size, scale
	 * and flags of one column.
	 */
	private List<ParametrosColuna> parametrosColunas;
	/**
	 * A single object listing the key columns, unlike unique constraints, which come as a list so
	 * a table can have several.
	 */
	private ParametrosChavePrimaria parametrosChavePrimaria;
	private List<ParametrosUnicidade> parametrosUnicidade;
	/**
	 * Needs at least one entry to create indexes; each entry names the index and its columns.
	 */
	private List<ParametrosIndice> parametrosIndices;
	/**
	 * Open-ended attributes keyed by name, for options that have no dedicated field.
	 */
	private Map<String, Object> outrosAtributos;

	public String getNomeSchema() {
		return nomeSchema;
	}

	public void setNomeSchema(String nomeSchema) {
		this.nomeSchema = nomeSchema;
	}

	public String getNomeTabela() {
		return nomeTabela;
	}

	public void setNomeTabela(String nomeTabela) {
		this.nomeTabela = nomeTabela;
	}

	public List<ParametrosColuna> getParametrosColunas() {
		return parametrosColunas;
	}

	public void setParametrosColunas(List<ParametrosColuna> parametrosColunas) {
		this.parametrosColunas = parametrosColunas;
	}

	public ParametrosChavePrimaria getParametrosChavePrimaria() {
		return parametrosChavePrimaria;
	}

	public void setParametrosChavePrimaria(ParametrosChavePrimaria parametrosChavePrimaria) {
		this.parametrosChavePrimaria = parametrosChavePrimaria;
	}

	public List<ParametrosUnicidade> getParametrosUnicidade() {
		return parametrosUnicidade;
	}

	public void setParametrosUnicidade(List<ParametrosUnicidade> parametrosUnicidade) {
		this.parametrosUnicidade = parametrosUnicidade;
	}

	public List<ParametrosIndice> getParametrosIndices() {
		return parametrosIndices;
	}

	public void setParametrosIndices(List<ParametrosIndice> parametrosIndices) {
		this.parametrosIndices = parametrosIndices;
	}

	public Map<String, Object> getOutrosAtributos() {
		return outrosAtributos;
	}

	public void setOutrosAtributos(Map<String, Object> outrosAtributos) {
		this.outrosAtributos = outrosAtributos;
	}
}
