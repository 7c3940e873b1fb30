/*
 * Contract for building DDL from table parameters: creating tables and indexes, adding, altering
 * and removing columns, and dropping tables. Each method returns a list of statements, so one
 * request may yield several commands.
 */
package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import br.gov.tordetra.bdembutido.excecao.ExcecaoParametroMalFormado;

import java.util.List;

/**
 * Gera os comandos SQL estruturais (DDL) a partir de parâmetros.
 */
public interface IGeradorSqlEstrutural {

	List<String> criarIndices(IProvedorDeParametrosEstruturais parametros);

	List<String> criarTabela(IProvedorDeParametrosEstruturais parametros);

	List<String> alterarColunas(IProvedorDeParametrosEstruturais parametros) throws ExcecaoParametroMalFormado;

	List<String> incluirColunas(IProvedorDeParametrosEstruturais parametros) throws ExcecaoParametroMalFormado;

	List<String> removerColunas(IProvedorDeParametrosEstruturais parametros) throws ExcecaoParametroMalFormado;

	List<String> removerTabela(IProvedorDeParametrosEstruturais parametros) throws ExcecaoParametroMalFormado;
}
