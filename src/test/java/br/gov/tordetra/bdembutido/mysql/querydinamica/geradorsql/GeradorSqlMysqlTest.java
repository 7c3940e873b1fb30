/*
 * Unit tests that check the exact data-manipulation SQL the MySQL generator produces: insert,
 * update, delete, select with WHERE, GROUP BY, HAVING and ORDER BY, the prepared form with
 * placeholders, the COUNT wrapper, pagination and bulk load. The fixture consultaCompleta holds
 * one query with every clause and is reused by three tests. Incomplete parameters must raise
 * ExcecaoParametroMalFormado.
 */
package br.gov.tordetra.bdembutido.mysql.querydinamica.geradorsql;

import static org.junit.Assert.assertEquals;

import br.gov.tordetra.bdembutido.excecao.ExcecaoParametroMalFormado;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.campo.ParametroColunaValorTipo;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class GeradorSqlMysqlTest {

	private GeradorSqlMysql gerador = new GeradorSqlMysql();

	private static ParametroColunaValorTipo campo(String id, EnumTiposDeCampo tipo, Object valor, boolean autoIncrement) {
		ParametroColunaValorTipo campo = new ParametroColunaValorTipo();
		campo.setId(id);
		campo.setTipoDoCampo(tipo);
		campo.setValor(valor);
		campo.setAutoIncrement(autoIncrement);
		return campo;
	}

	private static ParametroFiltro filtro(String id, EnumTiposDeCampo tipo, Object valor, EnumComparadores comparador) {
		ParametroFiltro filtro = new ParametroFiltro(id, valor, comparador);
		filtro.setTipoDoCampo(tipo);
		return filtro;
	}

	private static ParametrosOrdenacao ordem(String coluna, EnumOrdenacaoConsulta ordenacao) {
		ParametrosOrdenacao ordem = new ParametrosOrdenacao();
		ordem.setParametroFuncaoOrdenacao(coluna);
		ordem.setOrdenacao(ordenacao);
		return ordem;
	}

	private static ParametrosConsulta parametros(String tabela, ParametroColunaValorTipo... campos) {
		ParametrosConsulta parametros = new ParametrosConsulta();
		parametros.setTabela(tabela);
		// The fields are copied into an ArrayList so the list supports add and remove, which a
		// list from Arrays.asList alone does not.
		parametros.setCampos(new ArrayList<ParametroColunaValorTipo>(Arrays.asList(campos)));
		return parametros;
	}

	private ParametrosConsulta consultaCompleta() {
		// Fields with no type and no value only name the selected columns, which appear unquoted:
		// SELECT id, nome.
		ParametrosConsulta p = parametros("pessoa", campo("id", null, null, false), campo("nome", null, null, false));
		// This filter has no field type, only a cast type. That gives CAST(`nascimento` AS DATE) <
		// '2000-01-31'.
		ParametroFiltro nascimento = filtro("nascimento", null, java.sql.Date.valueOf("2000-01-31"), EnumComparadores.MENOR);
		nascimento.setTipoParaFazerCast(EnumTiposDeCampo.DATE);
		p.setFiltros(Arrays.asList(
				filtro("nome", EnumTiposDeCampo.VARCHAR, Arrays.asList("a", "b"), EnumComparadores.IN),
				filtro("idade", EnumTiposDeCampo.INTEGER, Arrays.asList(18, 65), EnumComparadores.ENTRE),
				filtro("email", null, null, EnumComparadores.NULO),
				nascimento));
		// The grouping columns appear unquoted and in the given order: GROUP BY nome, idade.
		p.setParametrosFuncaoAgrupamento(Arrays.asList("nome", "idade"));
		p.setParametrosHaving(Arrays.asList(filtro("idade", EnumTiposDeCampo.INTEGER, 10, EnumComparadores.MAIOR)));
		p.setParametrosOrdenacaoConsulta(Arrays.asList(ordem("nome", EnumOrdenacaoConsulta.ASCENDENTE), ordem("idade", EnumOrdenacaoConsulta.DESCENDENTE)));
		return p;
	}

	@Test
	public void inserirPulaAutoIncrementEFormataValores() {
		// The auto-increment id is left out of the column list. In O'Neil\ the quote and the
		// backslash are both doubled, giving 'O''Neil\\'. The decimal "1,5" becomes unquoted 1.5,
		// the boolean "1" becomes 1, the date becomes '2000-01-31', and null becomes NULL.
		ParametrosConsulta p = parametros("pessoa",
				campo("id", EnumTiposDeCampo.BIGINT, 1, true),
				campo("nome", EnumTiposDeCampo.VARCHAR, "O'Neil\\", false),
				campo("saldo", EnumTiposDeCampo.DECIMAL, "1,5", false),
				campo("ativo", EnumTiposDeCampo.BOOLEAN, "1", false),
				campo("nascimento", EnumTiposDeCampo.DATE, java.sql.Date.valueOf("2000-01-31"), false),
				campo("apelido", EnumTiposDeCampo.VARCHAR, null, false));
		assertEquals("INSERT INTO pessoa (`nome`, `saldo`, `ativo`, `nascimento`, `apelido`) "
				+ "VALUES ('O''Neil\\\\', 1.5, 1, '2000-01-31', NULL)", gerador.getSqlInserirObjeto(p));
	}

	@Test
	public void atualizarEApagarComFiltro() {
		ParametrosConsulta p = parametros("pessoa", campo("nome", EnumTiposDeCampo.VARCHAR, "Ana", false));
		p.setFiltros(Arrays.asList(filtro("id", EnumTiposDeCampo.BIGINT, 7, EnumComparadores.IGUAL)));
		// From the same parameters, the fields form SET and the filters form WHERE. DELETE uses
		// only the filters.
		assertEquals("UPDATE pessoa SET `nome` = 'Ana' WHERE `id` = 7", gerador.getSqlAtualizarObjeto(p));
		assertEquals("DELETE FROM pessoa WHERE `id` = 7", gerador.getSqlDeleteObjeto(p));
	}

	@Test
	public void selecionarComWhereGroupByHavingEOrderBy() {
		// IN values and the INTEGER BETWEEN bounds are quoted ('18'), but the INTEGER HAVING value
		// stays bare (10). IS NULL takes no value, and all filters are joined with AND.
		assertEquals("SELECT id, nome FROM pessoa WHERE `nome` IN ('a', 'b') AND `idade` BETWEEN '18' AND '65'"
				+ " AND `email` IS NULL AND CAST(`nascimento` AS DATE) < '2000-01-31'"
				+ " GROUP BY nome, idade HAVING `idade` > 10 ORDER BY nome ASC, idade DESC",
				gerador.getSqlSelecionarObjetos(consultaCompleta()));
	}

	@Test
	public void formaPreparadaUsaInterrogacoes() {
		ParametrosConsulta p = consultaCompleta();
		// In the prepared form each value becomes a ?, so the two-value IN gets two. IS NULL gets
		// none, and the CAST stays.
		p.setGerarSqlPreparado(true);
		assertEquals("SELECT id, nome FROM pessoa WHERE `nome` IN (?, ?) AND `idade` BETWEEN ? AND ?"
				+ " AND `email` IS NULL AND CAST(`nascimento` AS DATE) < ?"
				+ " GROUP BY nome, idade HAVING `idade` > ? ORDER BY nome ASC, idade DESC",
				gerador.getSqlSelecionarObjetos(p));
		// With no filters the UPDATE has no WHERE, and each field gets a placeholder even though
		// its value is null.
		p.setFiltros(null);
		assertEquals("UPDATE pessoa SET `id` = ?, `nome` = ?", gerador.getSqlAtualizarObjeto(p));
	}

	@Test
	public void countPaginacaoECargaEmLote() {
		// The select becomes a derived table aliased consulta. Its ORDER BY is removed, leaving a
		// space before the closing parenthesis.
		assertEquals("SELECT COUNT(*) FROM (SELECT id, nome FROM pessoa WHERE `nome` IN ('a', 'b') AND `idade` BETWEEN '18' AND '65'"
				+ " AND `email` IS NULL AND CAST(`nascimento` AS DATE) < '2000-01-31'"
				+ " GROUP BY nome, idade HAVING `idade` > 10 ) AS consulta",
				gerador.getSqlCountDeUmaConsulta(gerador.getSqlSelecionarObjetos(consultaCompleta())));
		// Page 2 of size 10 gives offset 2*10 = 20, so pages count from zero. The trailing
		// semicolon is moved after LIMIT.
		assertEquals("SELECT * FROM pessoa LIMIT 20 , 10;", gerador.getSqlSelecionarObjetosPaginado("SELECT * FROM pessoa;", 2, 10));
		assertEquals("SELECT * FROM pessoa LIMIT ? , ?;", gerador.getSqlSelecionarObjetosPaginadoPreparado("SELECT * FROM pessoa;"));
		// The bulk load uses LOAD DATA INFILE with IGNORE and '|' as the field separator. \N is
		// the null marker MySQL reads in such files.
		assertEquals("load data infile '/tmp/p.txt' ignore into table pessoa fields terminated by '|'",
				gerador.getSqlInserirEmLote("pessoa", "/tmp/p.txt"));
		assertEquals("\\N", gerador.getNullInsercaoEmLote());
	}

	@Test
	public void parametrosIncompletosSaoRecusados() {
		ParametrosConsulta semCampos = parametros("pessoa");
		// A table name that is only a space counts as missing.
		ParametrosConsulta semTabela = parametros(" ", campo("nome", EnumTiposDeCampo.VARCHAR, "Ana", false));
		// The calls are wrapped in Runnable lambdas, which cannot throw checked exceptions, so
		// ExcecaoParametroMalFormado must be unchecked for this to compile.
		for (Runnable chamada : Arrays.<Runnable>asList(
				() -> gerador.getSqlInserirObjeto(semCampos),
				() -> gerador.getSqlAtualizarObjeto(semCampos),
				() -> gerador.getSqlDeleteObjeto(semTabela))) {
			try {
				chamada.run();
				org.junit.Assert.fail("esperava ExcecaoParametroMalFormado");
			} catch (ExcecaoParametroMalFormado e) {
			}
		}
	}
}
