/*
 * Read-only view of the inputs to a DDL command on one table: schema and table names, column
 * definitions, primary key, unique constraints, indexes, and a map of further attributes keyed by
 * name.
 */
package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosChavePrimaria;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosColuna;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosIndice;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosUnicidade;

import java.util.List;
import java.util.Map;

/**
 * Parâmetros de um comando estrutural sobre uma tabela.
 */
public interface IProvedorDeParametrosEstruturais {

	String getNomeSchema();

	String getNomeTabela();

	List<ParametrosColuna> getParametrosColunas();

	ParametrosChavePrimaria getParametrosChavePrimaria();

	List<ParametrosUnicidade> getParametrosUnicidade();

	List<ParametrosIndice> getParametrosIndices();

	Map<String, Object> getOutrosAtributos();
}
