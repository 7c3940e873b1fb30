/*
 * Unit tests that check the exact text the MySQL structural generator produces, with no server
 * involved. Small builders create columns, indexes and tables. The tests then check CREATE TABLE
 * with its CREATE INDEX statements, the per-column ALTER statements, DROP TABLE, and that
 * malformed table descriptions are rejected with ExcecaoParametroMalFormado.
 */
package br.gov.tordetra.bdembutido.mysql.querydinamica.geradorsql;

import static org.junit.Assert.assertEquals;

import br.gov.tordetra.bdembutido.excecao.ExcecaoParametroMalFormado;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosChavePrimaria;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosColuna;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosIndice;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosUnicidade;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosTabela;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class GeradorSqlEstruturalMysqlTest {

	/**
	 * JUnit creates a new instance for each test method, so each test gets its own generator.
	 */
	private GeradorSqlEstruturalMysql gerador = new GeradorSqlEstruturalMysql();

	/**
	 * A tamanho or escala of 0 means no size is given. For example, BIGINT with 0 renders with no
	 * parentheses.
	 */
	private static ParametrosColuna coluna(String nome, EnumTiposDeCampo tipo, long tamanho, long escala, boolean notNull, boolean autoIncrement) {
		ParametrosColuna coluna = new ParametrosColuna();
		coluna.setNomeColuna(nome);
		coluna.setTipoDoCampo(tipo);
		coluna.setTamanho(tamanho);
		coluna.setEscala(escala);
		coluna.setNotNull(notNull);
		coluna.setAutoIncrement(autoIncrement);
		return coluna;
	}

	private static ParametrosIndice indice(String nome, String... colunas) {
		ParametrosIndice indice = new ParametrosIndice();
		indice.setNomeDoIndice(nome);
		indice.setColunasDoIndice(Arrays.asList(colunas));
		return indice;
	}

	/**
	 * With a null or empty schema, the table name appears without a prefix in the generated SQL.
	 */
	private static ParametrosTabela tabela(String schema, String nome, ParametrosColuna... colunas) {
		ParametrosTabela tabela = new ParametrosTabela();
		tabela.setNomeSchema(schema);
		tabela.setNomeTabela(nome);
		tabela.setParametrosColunas(Arrays.asList(colunas));
		return tabela;
	}

	@Test
	public void criarTabelaComChaveUnicidadeEngineEIndices() {
		ParametrosTabela t = tabela("loja", "produto",
				coluna("id", EnumTiposDeCampo.BIGINT, 0, 0, true, true),
				coluna("nome", EnumTiposDeCampo.VARCHAR, 100, 0, true, false),
				coluna("preco", EnumTiposDeCampo.DECIMAL, 10, 2, false, false),
				coluna("descricao", EnumTiposDeCampo.VARCHAR, 5000, 0, false, false));
		ParametrosChavePrimaria chave = new ParametrosChavePrimaria();
		chave.setColunasDaChavePrimaria(Arrays.asList("id"));
		t.setParametrosChavePrimaria(chave);
		ParametrosUnicidade unicidade = new ParametrosUnicidade();
		unicidade.setColunasUnique(Arrays.asList("nome", "preco"));
		t.setParametrosUnicidade(Arrays.asList(unicidade));
		// The ENGINE value is given as a String array and is rendered as ENGINE=InnoDB after the
		// closing parenthesis.
		t.setOutrosAtributos(Collections.<String, Object>singletonMap("ENGINE", new String[] { "InnoDB" }));
		String colunaLonga = "coluna_com_um_nome_comprido_para_forcar_o_corte_do_indice";
		// Index "NOME" becomes IDX_NOME. The null and empty names are built from the columns
		// joined by underscores. colunaLonga has 57 characters, so colunaLonga_nome (62) and
		// colunaLonga_preco (63) both cut to the same first 56 characters. Only the suffixes _1
		// and _2 tell them apart, and each name comes to 4+56+2 = 62 characters.
		t.setParametrosIndices(Arrays.asList(indice("NOME", "nome"), indice(null, colunaLonga, "nome"), indice("", colunaLonga, "preco")));

		// Column names are backquoted, but PRIMARY KEY and UNIQUE list them without quotes.
		// VARCHAR of size 5000 becomes TEXT (5000). The CREATE TABLE ends with a semicolon, but
		// the index statements do not.
		assertEquals(Arrays.asList(
				"CREATE TABLE loja.produto (`id` BIGINT NOT NULL AUTO_INCREMENT, `nome` VARCHAR (100) NOT NULL, "
						+ "`preco` DECIMAL (10, 2), `descricao` TEXT (5000), PRIMARY KEY (id), UNIQUE (nome, preco)) ENGINE=InnoDB;",
				"CREATE INDEX IDX_NOME ON loja.produto (nome)",
				"CREATE INDEX IDX_" + (colunaLonga + "_nome").substring(0, 56) + "_1 ON loja.produto (" + colunaLonga + ", nome)",
				"CREATE INDEX IDX_" + (colunaLonga + "_preco").substring(0, 56) + "_2 ON loja.produto (" + colunaLonga + ", preco)"),
				gerador.criarTabela(t));
	}

	@Test
	public void parametrosInvalidosSaoRecusados() {
		// Four cases must be rejected: a VARCHAR with size 0, a BOOLEAN column, a table with no
		// columns, and a null table name.
		for (ParametrosTabela t : Arrays.asList(
				tabela(null, "produto", coluna("nome", EnumTiposDeCampo.VARCHAR, 0, 0, false, false)),
				tabela(null, "produto", coluna("ativo", EnumTiposDeCampo.BOOLEAN, 0, 0, false, false)),
				tabela(null, "produto"),
				tabela(null, null, coluna("id", EnumTiposDeCampo.INTEGER, 0, 0, false, false)))) {
			try {
				gerador.criarTabela(t);
				org.junit.Assert.fail("esperava ExcecaoParametroMalFormado");
			} catch (ExcecaoParametroMalFormado e) {
			}
		}
	}

	@Test
	public void alterarIncluirERemoverColunas() {
		// CHAR keeps its size, CHAR (3), while CLOB is rendered as TEXT with no size.
		ParametrosTabela t = tabela(null, "produto",
				coluna("codigo", EnumTiposDeCampo.CHAR, 3, 0, true, false),
				coluna("obs", EnumTiposDeCampo.CLOB, 0, 0, false, false));
		// Each generator returns one statement per column, in column order.
		assertEquals(Arrays.asList("ALTER TABLE produto MODIFY COLUMN `codigo` CHAR (3) NOT NULL",
				"ALTER TABLE produto MODIFY COLUMN `obs` TEXT"), gerador.alterarColunas(t));
		assertEquals(Arrays.asList("ALTER TABLE produto ADD COLUMN `codigo` CHAR (3) NOT NULL",
				"ALTER TABLE produto ADD COLUMN `obs` TEXT"), gerador.incluirColunas(t));
		assertEquals(Arrays.asList("ALTER TABLE produto DROP COLUMN `codigo`",
				"ALTER TABLE produto DROP COLUMN `obs`"), gerador.removerColunas(t));
		// Once a schema is set, every ALTER names the table as loja.produto.
		t.setNomeSchema("loja");
		assertEquals("ALTER TABLE loja.produto MODIFY COLUMN `obs` TEXT", gerador.alterarColunas(t).get(1));
		assertEquals("ALTER TABLE loja.produto ADD COLUMN `obs` TEXT", gerador.incluirColunas(t).get(1));
		assertEquals("ALTER TABLE loja.produto DROP COLUMN `obs`", gerador.removerColunas(t).get(1));
	}

	@Test
	public void removerTabelaComESemSchema() {
		assertEquals(Arrays.asList("DROP TABLE loja.produto"), gerador.removerTabela(tabela("loja", "produto")));
		// An empty schema is treated like a null one, giving a bare table name.
		assertEquals(Arrays.asList("DROP TABLE produto"), gerador.removerTabela(tabela("", "produto")));
	}
}
