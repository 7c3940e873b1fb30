/*
 * Contract for building DML text from parameters: insert, update, delete and select, a count over
 * an existing query, bulk load from a file, and paginated forms of a select, either with page
 * values or as a prepared statement.
 */
package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

/**
 * Gera os comandos SQL de manipulação de dados (DML) a partir de parâmetros.
 */
public interface IGeradorSql {

	String getSqlAtualizarObjeto(IProvedorDeParametros parametros);

	String getSqlDeleteObjeto(IProvedorDeParametros parametros);

	String getSqlInserirObjeto(IProvedorDeParametros parametros);

	String getSqlSelecionarObjetos(IProvedorDeParametros parametros);

	String getSqlCountDeUmaConsulta(String sqlSemCount);

	String getSqlInserirEmLote(String nomeTabela, String nomeArquivo);

	String getNullInsercaoEmLote();

	String getSqlSelecionarObjetosPaginado(String sqlSemPaginacao, long numPagina, long qtdeObjetosPorPagina);

	String getSqlSelecionarObjetosPaginadoPreparado(String sqlSemPaginacao);
}
