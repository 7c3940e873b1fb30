/*
 * Read-only view of the inputs to a DML command: table, fields with values and types, filter and
 * having conditions, grouping terms, ordering, and whether to produce prepared SQL.
 */
package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import br.gov.tordetra.bdembutido.querydinamica.campo.ParametroColunaValorTipo;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;

import java.util.List;

/**
 * Parâmetros de um comando de manipulação de dados.
 */
public interface IProvedorDeParametros {

	String getTabela();

	List<ParametroColunaValorTipo> getCampos();

	List<ParametroFiltro> getFiltros();

	List<String> getParametrosFuncaoAgrupamento();

	List<ParametroFiltro> getParametrosHaving();

	List<ParametrosOrdenacao> getParametrosOrdenacaoConsulta();

	boolean isGerarSqlPreparado();
}
