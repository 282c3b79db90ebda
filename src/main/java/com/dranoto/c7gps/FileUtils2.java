package com.dranoto.c7gps;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class FileUtils2 {

	
	private FileOutputStream fos;
	private BufferedReader leitor;
	
/*============================================================================================
Verifica e Formata o nome do aquivo
===========================================================================================*/
	public String formataNomeArq(String nomearq, String extensao) {
		String str;
		if (nomearq.length() < extensao.length()) return nomearq+extensao;
		// Only a trailing ".txt" counts, whatever extensao is: "pontos" with ".txt" gives
		// "pontos.txt".
		str = nomearq.substring(nomearq.length()-4, nomearq.length());
		if (str.equals(".txt")) return nomearq;
		else return nomearq+extensao;
	}
	
	public String tiraExtensao(String nomearq, String extensao){
		if (nomearq.length() > extensao.length()){
			// Cuts extension-length characters without checking them. A name no longer than the
			// extension gives null.
			return nomearq.substring(0 , nomearq.length()-extensao.length());
		}
		else {
			return null;
		}
	}
	
/*============================================================================================
Salva o texto no arquivo ARQUIVO
===========================================================================================*/		
	public void escreveArquivo(String arquivo, String texto1, boolean sobrepoe) {
		BufferedWriter saida = null;
		File arq = null;

		arq = new File (arquivo);
		try {
			// With sobrepoe true the text is appended; with false the file is truncated first.
			fos = new FileOutputStream(arq, sobrepoe);
		} catch (FileNotFoundException e1) {
			// Errors opening or writing the file are only printed and never reach the caller.
			// A file that cannot be opened is not written.
			e1.printStackTrace();
			return;
		}
		try {
			saida = new BufferedWriter(new OutputStreamWriter(fos));
			try {
				saida.write(texto1);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}finally {
			if (saida != null)
				try {
					// Closing flushes the buffered text and also closes the underlying stream.
					saida.close();
				} catch (IOException e) {
					
				}
		}
	}
	
	
/*============================================================================================
Cria e retorna a LISTA preenchida com o arquivo atual e os arquivos .TXT do DIRETORIO		
===========================================================================================*/	
	public static ArrayList<String> getNomesArquivos(String diretorio) {
		ArrayList<String> lista = new ArrayList<String>();
		File dir;
		File[] listaarquivos;
		try {
		dir = new File(diretorio);
		listaarquivos = dir.listFiles (new FileFilter (){
			public boolean accept(File file){
		      // The match is case-sensitive, so ".TXT" files are left out.
		      return file.getName().endsWith(".txt");
		      }
		});
		
		
		// The current name always comes first, so a successful result is never empty. It may
		// appear twice if that file is also in the directory.
		lista.add(Activity_Calculos.nomearq);
		// A folder that is missing or cannot be read lists only the current name.
		if (listaarquivos == null) return lista;
		for (int i =0; i<listaarquivos.length; i++){
			lista.add(listaarquivos[i].getName());
		}
		
		return lista;
		} catch (Exception e){
			return null;
		}
	}
	
/*============================================================================================
Carrega o ARQUIVO e retorna as LINHAS maiores que NUMFIELDS em uma LISTA
===========================================================================================*/	
	public ArrayList<String> lerArquivo(String arquivo, int numfields){
		ArrayList<String> listalinhas = new ArrayList<String>();
		String linha, conteudo;
		StringTokenizer tokens;
		FileReader arq;
        
		try {
			arq = new FileReader(arquivo);
			leitor = new BufferedReader(arq);
	        
	        while ((linha = leitor.readLine()) != null){   
	        	// Only lines longer than numfields characters are kept; readLine has already
	        	// removed the line terminator.
	        	if (linha.length() > (numfields))
		        	{
		        		tokens = new StringTokenizer(linha, "\n");      		
		        		conteudo = tokens.nextToken();
		        		listalinhas.add(conteudo);
		        	}
	    	}	
			
		} catch (Exception e) {
	    		// Any failure drops the lines already read and returns null.
	    		return null;
	    } finally {
	    		// The reader is closed whether the read succeeded or not.
	    		try {
	    			if (leitor != null) leitor.close();
	    		} catch (IOException e) {
	    		}
	    }
		return listalinhas;	
	}
	
	
	
}
