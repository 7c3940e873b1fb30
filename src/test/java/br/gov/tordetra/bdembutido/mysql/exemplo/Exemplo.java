/*
 * Runs a complete round trip against the embedded MySQL server. It builds connection settings and
 * gets the manager, the facade and the SQL generators from one Guice injector configured by
 * ModuloMysql. It then starts the server, creates a database and a table, inserts two rows, prints
 * the databases, tables and columns with an integrity check, and drops the database. The
 * statements that create the table and insert rows name the table without a schema, so they depend
 * on the USE statement running first. The server is stopped in the finally block, so it shuts down
 * even when a step throws.
 */
package br.gov.tordetra.bdembutido.mysql.exemplo;

import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;
import br.gov.tordetra.bdembutido.mysql.ModuloMysql;
import br.gov.tordetra.bdembutido.mysql.ferramentas.AnalisadorBancosMySql;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.campo.ParametroColunaValorTipo;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosChavePrimaria;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosColuna;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlEstrutural;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosConsulta;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.ParametrosTabela;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.Arrays;

/**
 * Exemplo de uso: inicia o servidor, cria um banco com uma tabela, lista e checa, apaga e encerra.
 */
public class Exemplo {

	public static void main(String[] args) throws Exception {
		ConfiguracoesConexao config = new ConfiguracoesConexao();
		// The port is the first command-line argument when one is given, otherwise 3306; it is
		// passed as a String here, while the tests pass an int.
		config.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PORTA, args.length > 0 ? args[0] : "3306");
		config.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_USUARIO, "root");
		config.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_SENHA, "");
		config.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_CONFIGURACOES_SGBD, "/mysql/parametrosInicializacao.properties");

		Injector injector = Guice.createInjector(new ModuloMysql(config));
		IGerenteBancoEmbutido gerente = injector.getInstance(IGerenteBancoEmbutido.class);
		BDEmbutidoFachada fachada = injector.getInstance(BDEmbutidoFachada.class);

		gerente.iniciarSGBDComPortaPadrao();
		try {
			gerente.criarBanco("exemplo");
			fachada.executarQuery("USE exemplo", false, false);

			// id is BIGINT NOT NULL AUTO_INCREMENT and the primary key, so the inserts below send
			// only nome and the server assigns the ids.
			ParametrosColuna id = new ParametrosColuna();
			id.setNomeColuna("id");
			id.setTipoDoCampo(EnumTiposDeCampo.BIGINT);
			id.setNotNull(true);
			id.setAutoIncrement(true);
			ParametrosColuna nome = new ParametrosColuna();
			nome.setNomeColuna("nome");
			nome.setTipoDoCampo(EnumTiposDeCampo.VARCHAR);
			nome.setTamanho(60);
			ParametrosChavePrimaria chave = new ParametrosChavePrimaria();
			chave.setColunasDaChavePrimaria(Arrays.asList("id"));
			ParametrosTabela tabela = new ParametrosTabela();
			tabela.setNomeTabela("pessoa");
			tabela.setParametrosColunas(Arrays.asList(id, nome));
			tabela.setParametrosChavePrimaria(chave);
			// criarTabela returns a list of statements: the CREATE TABLE first, then one CREATE
			// INDEX per index (none here). They run in that order.
			for (String sql : injector.getInstance(IGeradorSqlEstrutural.class).criarTabela(tabela)) {
				fachada.executarQuery(sql, false, false);
			}

			IGeradorSql geradorSql = injector.getInstance(IGeradorSql.class);
			// Each pass builds a one-field insert, for example INSERT INTO pessoa (`nome`) VALUES
			// ('Ana').
			for (String pessoa : Arrays.asList("Ana", "Bruno")) {
				ParametroColunaValorTipo campo = new ParametroColunaValorTipo();
				campo.setId("nome");
				campo.setTipoDoCampo(EnumTiposDeCampo.VARCHAR);
				campo.setValor(pessoa);
				ParametrosConsulta insercao = new ParametrosConsulta();
				insercao.setTabela("pessoa");
				insercao.setCampos(Arrays.asList(campo));
				fachada.executarQuery(geradorSql.getSqlInserirObjeto(insercao), false, false);
			}

			System.out.println("Bancos: " + gerente.getBancos());
			System.out.println("Tabelas: " + gerente.getTabelas());
			for (ParametrosColuna coluna : gerente.getColunas("pessoa")) {
				System.out.println("Coluna: " + coluna.getNomeColuna() + " " + coluna.getTipoDoCampo() + " " + coluna.getTamanho());
			}
			// checarIntegridade returns one line per table, each ending in the line separator, so
			// print is used instead of println.
			System.out.print("Checagem:\n" + AnalisadorBancosMySql.checarIntegridade("exemplo", fachada));
			// Dropping the database before the finally block leaves only the shutdown to run when
			// every step succeeds.
			gerente.apagarBanco("exemplo");
		} finally {
			gerente.encerrarSGBD();
		}
	}
}
