/*
 * Contract for controlling an embedded database server and administering it: starting it on the
 * default or a given port, stopping it, checking whether it is up and which port it uses, creating
 * and dropping databases and schemas, and listing databases, schemas, tables and columns. Every
 * operation reports failure as ExcecaoBanco. Column listings come back as ParametrosColuna, the
 * same type that describes columns when building tables.
 */
package br.gov.tordetra.bdembutido.gerente;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosColuna;

import java.util.List;

/**
 * Gerenciador do SGBD embutido: início e encerramento do servidor e administração dos bancos.
 */
public interface IGerenteBancoEmbutido {

	void iniciarSGBDComPortaPadrao() throws ExcecaoBanco;

	void iniciarSGBDComPorta(int porta) throws ExcecaoBanco;

	void encerrarSGBD() throws ExcecaoBanco;

	void encerrarSGBD(int porta) throws ExcecaoBanco;

	boolean isSGBDAtivo() throws ExcecaoBanco;

	int getPortaBanco() throws ExcecaoBanco;

	void criarBanco(String nomeBanco) throws ExcecaoBanco;

	void criarBanco(String nomeBanco, String usuario, String senha) throws ExcecaoBanco;

	void criarBanco(String nomeBanco, String usuario, String senha, boolean dataEncryption) throws ExcecaoBanco;

	void apagarBanco(String nomeBanco) throws ExcecaoBanco;

	void criarSchema(String nomeSchema) throws ExcecaoBanco;

	void apagarSchema(String nomeSchema) throws ExcecaoBanco;

	List<String> getTabelas() throws ExcecaoBanco;

	List<String> getTabelas(String nomeSchema) throws ExcecaoBanco;

	List<String> getBancos() throws ExcecaoBanco;

	List<String> getSchemas() throws ExcecaoBanco;

	List<ParametrosColuna> getColunas(String nomeTabela) throws ExcecaoBanco;

	List<ParametrosColuna> getColunas(String nomeSchema, String nomeTabela) throws ExcecaoBanco;
}
