/*
 * Turns a Properties set into command-line style options of the form "--key" or "--key=value".
 * Entries are first copied into a map, then values spelled "null" become real nulls, and each
 * entry yields one string. The order of the options follows HashMap iteration, so it is not fixed.
 */
package br.gov.tordetra.bdembutido.mysql.configuracoes;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * Classe responsavel por efetuar a denifiçaoo de configurações iniciais do banco
 * 
 *
 */
public class ConfiguracoesBanco {
	
	public static String[] obterConfiguracoesBancoString( Properties configs){
		HashMap<String, String> configsBanco = new HashMap<String, String>();
		
		configsBanco.putAll((Map) configs);
		// This must run before the loop below so that "null" values come out as a bare "--key"
		// flag.
		setarVariaveisNull(configsBanco);

		Vector<String> retorno = new Vector<String>();
		Set<String> keySet = configsBanco.keySet();
		for (String key : keySet) {
			String value = configsBanco.get(key);
			// Blank or whitespace-only values are handled like nulls: key x with value " " yields
			// "--x", with no '='.
			if (value == null || value.trim().equals("")){
				retorno.add("--" + key);
			}
			else{
				retorno.add("--" + key + "=" + value);
			}
		}
		System.out.println(retorno);
		
		return retorno.toArray(new String[0]);
	}

	
	/**
	 * Troca a String "null" por null real.
	 * @param config
	 */
	protected static void setarVariaveisNull(Map<String, String> config) {
		Set<String> keys =  config.keySet();
		for (String s: keys){
			// Putting a new value for an existing key leaves the key set unchanged, so this is
			// allowed while iterating. A value that is already null would throw a
			// NullPointerException at equals.
			if (config.get(s).equals("null")) {
				config.put(s, null);
			}
		}
	}
	
}
