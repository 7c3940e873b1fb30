/*
 * Turns the table, column, key, uniqueness and index parameters supplied by an
 * IProvedorDeParametrosEstruturais into MySQL DDL strings. The statements are returned as lists
 * for the caller to run in order. criarTabela builds one CREATE TABLE and then appends the CREATE
 * INDEX statements from criarIndices, so the table statement comes first. getDefinicaoColuna maps
 * each column type to its MySQL text and is shared by table creation and the ALTER TABLE builders.
 * Those builders and the drop builder also share getNomeTabelaComSchema for the optional schema
 * prefix. Only table and index creation call the verificar checks first.
 */
package br.gov.tordetra.bdembutido.mysql.querydinamica.geradorsql;

import br.gov.tordetra.bdembutido.excecao.ExcecaoParametroMalFormado;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosColuna;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosIndice;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosUnicidade;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.GeradorSqlEstruturalAbstrata;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlEstrutural;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IProvedorDeParametrosEstruturais;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds MySQL DDL statements from structural parameters.
 */
public class GeradorSqlEstruturalMysql extends GeradorSqlEstruturalAbstrata implements IGeradorSqlEstrutural {
	
	/**
	 * Produces one CREATE INDEX per ParametrosIndice; each index needs at least one column,
	 * because the first column is read without a check.
	 */
	public List<String> criarIndices(
			IProvedorDeParametrosEstruturais parametros) {

		verificarParametrosCriarIndices(parametros);

		List<String> stmts = new ArrayList<String>();
		// Shared across the loop, so each truncated name in one call gets a distinct suffix 1, 2
		// and so on; it restarts at zero on every call.
		int idIndiceNomeGrande = 0;

		for ( ParametrosIndice indice : parametros.getParametrosIndices() )
		{
			StringBuilder str = new StringBuilder();

			str.append( "CREATE INDEX IDX_" );
			// An explicit name wins; otherwise the name is the columns joined with underscores,
			// e.g. columns A and B give IDX_A_B.
			if ( indice.getNomeDoIndice() != null && !indice.getNomeDoIndice().equals("") )
			{
				str.append( indice.getNomeDoIndice() );
			}
			else
			{
				StringBuilder strNomeIndice = new StringBuilder();

				strNomeIndice.append ( indice.getColunasDoIndice().get(0) );

				for ( int i = 1 ; i < indice.getColunasDoIndice().size() ; i ++ )
				{
					strNomeIndice.append( "_" );
					strNomeIndice.append( indice.getColunasDoIndice().get(i) );
				}
				
				// Nomes longos são truncados e recebem um sufixo sequencial para continuarem únicos
				if ( strNomeIndice.length() > 60 )
				{
					idIndiceNomeGrande++;
					
					// Example: a 70-character joined name keeps its first 56 characters and gains
					// _1, giving 58 characters after the IDX_ prefix.
					str.append( strNomeIndice.substring(0, 56) );
					str.append( "_" );
					str.append( idIndiceNomeGrande );
				}
				else
				{
					str.append( strNomeIndice );
				}
			}

			str.append( " ON " );
			// The schema prefix is added only when the schema is non-empty, giving schema.table or
			// just table.
			if 		(  parametros.getNomeSchema() != null && !parametros.getNomeSchema().isEmpty())
			{
				str.append( parametros.getNomeSchema() ).append(".");
			}
			str.append( parametros.getNomeTabela()).append(" (");

			str.append( indice.getColunasDoIndice().get(0) );

			for ( int i = 1 ; i < indice.getColunasDoIndice().size() ; i ++ )
			{
				str.append( ", " );
				str.append( indice.getColunasDoIndice().get(i) );
			}

			str.append( ")" );

			stmts.add(str.toString());
		}

		return stmts;
	}

	/**
	 * Returns the CREATE TABLE statement followed by any index statements; at least one column is
	 * required, because the first one is read directly.
	 */
	public List<String> criarTabela(IProvedorDeParametrosEstruturais parametros) {

		verificarParametroscriarTabela(parametros);

		List<String> stmts = new ArrayList<String>();

		StringBuilder str = new StringBuilder();
		str.append( "CREATE TABLE ");
		if 		(  parametros.getNomeSchema() != null && !parametros.getNomeSchema().isEmpty())
		{
			str.append( parametros.getNomeSchema() ).append(".");
		}
		str.append( parametros.getNomeTabela() ).append(" (");


		// Column definitions are joined with commas, and the first is appended without a
		// separator.
		str.append( getDefinicaoColuna(parametros.getParametrosColunas().get(0) ) );

		for ( int i = 1 ; i < parametros.getParametrosColunas().size() ; i++ )
		{
			str.append(", ").append( getDefinicaoColuna(parametros.getParametrosColunas().get(i) ) );
		}


		// A primary key is emitted only when it has at least one column, e.g. columns ID and ANO
		// give , PRIMARY KEY (ID, ANO).
		if (parametros.getParametrosChavePrimaria()!=null)
		{
			if (parametros.getParametrosChavePrimaria().getColunasDaChavePrimaria()!=null && !parametros.getParametrosChavePrimaria().getColunasDaChavePrimaria().isEmpty())
			{
				str.append( ", PRIMARY KEY (" );

				str.append(parametros.getParametrosChavePrimaria().getColunasDaChavePrimaria().get(0));

				for ( int i = 1 ; i < parametros.getParametrosChavePrimaria().getColunasDaChavePrimaria().size() ; i++ )
				{
					str.append(", ").append(parametros.getParametrosChavePrimaria().getColunasDaChavePrimaria().get(i));
				}

				str.append( ")" );
			}
		}


		if ( parametros.getParametrosUnicidade() != null && !parametros.getParametrosUnicidade().isEmpty() )
		{
			for ( ParametrosUnicidade unicidade : parametros.getParametrosUnicidade() )
			{
				// Each uniqueness group that has columns becomes its own UNIQUE clause; empty
				// groups are skipped.
				if ( unicidade.getColunasUnique() != null && !unicidade.getColunasUnique().isEmpty() )
				{
					str.append(", UNIQUE (" );
					str.append( unicidade.getColunasUnique().get(0) );
					for ( int i = 1 ; i < unicidade.getColunasUnique().size() ; i ++ )
					{
						str.append( ", " ).append( unicidade.getColunasUnique().get(i) );
					}
					str.append( ")" );
				}
			}
		}



		// Closes the column list; table options such as ENGINE must follow the parenthesis.
		str.append( ")");

		Map<String, Object> outrosAtributos = parametros.getOutrosAtributos();

		if(outrosAtributos != null) {
			
			for (Map.Entry<String, Object> entry : outrosAtributos.entrySet()) {
	
				// The key is matched ignoring case, and the value must be a String array whose
				// first element is the engine name, e.g. {"InnoDB"} gives ENGINE=InnoDB; with a
				// trailing semicolon.
				if(entry.getKey().equalsIgnoreCase("engine")) { 
					str.append(" ENGINE="+((String[]) entry.getValue())[0]+";");
				}
			}
		}
		
		stmts.add(str.toString());


		// Indexes come after the table statement because they refer to the table it creates.
		if ( parametros.getParametrosIndices() != null && !parametros.getParametrosIndices().isEmpty() )
		{
			stmts.addAll( criarIndices(parametros) );
		}


		return stmts;
	}
	
	/**
	 * Builds `name` TYPE, an optional size and scale, then NOT NULL and AUTO_INCREMENT in that
	 * order; a type with no mapping here throws ExcecaoParametroMalFormado.
	 */
	private StringBuilder getDefinicaoColuna( ParametrosColuna coluna) throws ExcecaoParametroMalFormado {
		
		StringBuilder str = new StringBuilder();

		// Backticks quote the column name, so reserved words are accepted as column names.
		str.append( "`" ).append( coluna.getNomeColuna() ).append( "`" ).append( " " );

		EnumTiposDeCampo tipo = coluna.getTipoDoCampo();

		if (tipo == EnumTiposDeCampo.INTEGER )
		{
			str.append( "INTEGER" );

		}
		else if (tipo == EnumTiposDeCampo.BIGINT )
		{
			str.append( "BIGINT" );
		}
		else if (tipo == EnumTiposDeCampo.SMALLINT)
		{
			str.append( "SMALLINT" );
		}
		else if (tipo == EnumTiposDeCampo.REAL)
		{
			str.append( "REAL" );
		}
		else if (tipo == EnumTiposDeCampo.DOUBLE)
		{
			str.append("DOUBLE" );
		}
		else if (tipo == EnumTiposDeCampo.DATE)
		{
			str.append( "DATE" );
		}
		else if (tipo == EnumTiposDeCampo.TIMESTAMP)
		{
			str.append( "TIMESTAMP" );
		}
		else if (tipo == EnumTiposDeCampo.TIME)
		{
			str.append( "TIME" );
		}


		else if (tipo == EnumTiposDeCampo.VARCHAR )
		{
			// Sizes above 3000 switch to TEXT but keep the size, e.g. 4000 gives TEXT (4000) while
			// 100 gives VARCHAR (100); a size of zero or less throws.
			if (coluna.getTamanho() > 3000)
			{
				str.append( "TEXT" );
			}
			else
			{
				str.append( "VARCHAR" );
			}

			if (coluna.getTamanho()<=0)
			{
				throw new ExcecaoParametroMalFormado();
			}

			str.append(getTamanhoStr(coluna.getTamanho()));
		}
		else if (tipo == EnumTiposDeCampo.CHAR)
		{
			str.append("CHAR");

			// CHAR and TEXT take an optional size, which is omitted when it is zero or negative.
			str.append(getTamanhoStr(coluna.getTamanho()));
		}

		else if (tipo == EnumTiposDeCampo.CLOB)
		{
			str.append("TEXT");
			
			str.append(getTamanhoStr(coluna.getTamanho()));
		}
		else if ( tipo == EnumTiposDeCampo.DECIMAL )
		{

			str.append( "DECIMAL" );

			// Size and scale are both optional: 10 and 2 give DECIMAL (10, 2), 10 and 0 give
			// DECIMAL (10), and size 0 gives plain DECIMAL.
			if (coluna.getTamanho()>0)
			{
				str.append(" (").append(coluna.getTamanho());
				if ( coluna.getEscala() >0 )
				{
					str.append(", ").append(coluna.getEscala());
				}
				str.append(")");
			}
		}
		else
		{
			throw new ExcecaoParametroMalFormado();
		}

		if ( coluna.isNotNull() )
		{
			str.append( " NOT NULL" );
		}
		
		if ( coluna.isAutoIncrement() )
		{
			str.append( " AUTO_INCREMENT" );
		}

		return str;
	  
	}

	/**
	 * Returns " (n)" for a positive size and an empty builder otherwise, so callers can append the
	 * result unconditionally.
	 */
	private StringBuilder getTamanhoStr( long tamanho ) {
		
		if (tamanho>0)
		{
			return new StringBuilder(" (").append(tamanho).append(")");
		}
		
		return new StringBuilder("");
	}

	/**
	 * Yields schema.table, or the table name alone when the schema is null or empty.
	 */
	private static String getNomeTabelaComSchema( IProvedorDeParametrosEstruturais parametros) {
		String schema = parametros.getNomeSchema();
		return (schema != null && !schema.isEmpty() ? schema + "." : "") + parametros.getNomeTabela();
	}

	/**
	 * Builds one MODIFY COLUMN statement per column, each restating the full definition from
	 * getDefinicaoColuna, including type and modifiers.
	 */
	public List<String> alterarColunas( IProvedorDeParametrosEstruturais provedorParametros) throws ExcecaoParametroMalFormado {
		List<String> sqls = new ArrayList<String>();
		for( ParametrosColuna coluna : provedorParametros.getParametrosColunas()){
			String criacaoColuna = "ALTER TABLE " + getNomeTabelaComSchema(provedorParametros) + " MODIFY COLUMN " + getDefinicaoColuna(coluna);
			sqls.add(criacaoColuna);
		}
		return sqls;
	}

	/**
	 * Builds one ADD COLUMN statement per column, in the order the provider lists them.
	 */
	public List<String> incluirColunas( IProvedorDeParametrosEstruturais provedorParametros) throws ExcecaoParametroMalFormado {
		List<String> sqls = new ArrayList<String>();
		for( ParametrosColuna coluna : provedorParametros.getParametrosColunas()){
			String criacaoColuna = "ALTER TABLE " + getNomeTabelaComSchema(provedorParametros) + " ADD COLUMN " + getDefinicaoColuna(coluna);
			sqls.add(criacaoColuna);
		}
		return sqls;
	}

	public List<String> removerColunas( IProvedorDeParametrosEstruturais provedorParametros) throws ExcecaoParametroMalFormado {
		List<String> sqls = new ArrayList<String>();
		for( ParametrosColuna coluna : provedorParametros.getParametrosColunas()){
			// Only the column name is used, quoted with backticks as in getDefinicaoColuna.
			sqls.add("ALTER TABLE " + getNomeTabelaComSchema(provedorParametros) + " DROP COLUMN `" + coluna.getNomeColuna() + "`");
		}
		return sqls;
	}

	public List<String> removerTabela(
			IProvedorDeParametrosEstruturais parametrosTabela)
			throws ExcecaoParametroMalFormado {
		List<String> sqls = new ArrayList<String>();
		// A single statement, returned in a list to match the other builders.
		sqls.add("DROP TABLE " + getNomeTabelaComSchema(parametrosTabela));
		return sqls;
	}

}
