/*
 * Loads dictionary metadata from ini files in the configured dictionary folder and stores lists of
 * the results. getDictionaries lists the folder's ini files and passes each to iniToDictionary. It
 * keeps only those that yield a complete Dictionary, whose index path is built from the same
 * folder. Serialize and Deserialize write and read a whole ArrayList<Dictionary> in the
 * installed-dictionary info file using Java object serialization. Missing or invalid data is
 * reported by returning null or false instead of throwing.
 */
package net.dalratia.android.dict.logic;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import net.dalratia.android.dict.Utils.Dictionary;
import net.dalratia.android.dict.tool.INIFile;
import net.dalratia.android.dict.ui.Configs;

public class DictManager extends Activity{
	
	/**
	 * Convert ini to dictionary class
	 * @param IniFilenameWithoutExtention
	 * @return the dictionary, or null if the ini file is incomplete or invalid
	 */
	public  Dictionary iniToDictionary(String IniFilenameWithoutExtention)
	{
		// Appends ".ini" unless the name already contains ".ini" anywhere, ignoring case: "uy-ch"
		// becomes "uy-ch.ini", while "A.INI" is left unchanged.
		if (!IniFilenameWithoutExtention.toLowerCase().contains(".ini")) 
		{
			IniFilenameWithoutExtention = IniFilenameWithoutExtention
					+ ".ini";
		} 
		INIFile ini=new INIFile(IniFilenameWithoutExtention);
		Dictionary tmp=new Dictionary();
		
		// Every key below is read from the [Dict] section.
		String section="Dict";
		
		try
		{
			String mName = ini.getStringProperty(section, "IdentityName");
			String mFullName_U = ini.getStringProperty(section, "Name_uy");
			String mFullName_C = ini.getStringProperty(section, "Name_ch");
			String mFullName_e = ini.getStringProperty(section, "Name_en");
			
			String mKeywordLanguage = ini.getStringProperty(section, "keywordLang");
			String mFormatString=ini.getStringProperty(section,"FormatString");
			String mVersion=ini.getStringProperty(section,"Version");
			String mIndexFileName=ini.getStringProperty(section,"FileName");
			// About and Enabled are not part of the required-value check below, so a missing About
			// is stored as null.
			String mAbout=ini.getStringProperty(section, "About");
			boolean mEnabled=ini.getBooleanProperty(section,"Enabled");
			Integer mOffsetLength=ini.getIntegerProperty(section,"OffsetLength");
			Integer mWordCount=ini.getIntegerProperty(section,"WordCount");
			
			// Each of the other ten values is required; if any one is null, the whole dictionary
			// is rejected and null is returned.
			if(mName!=null&&mFullName_U!=null&&mFullName_C!=null&&mFullName_e!=null
					&&mIndexFileName!=null&&mKeywordLanguage!=null&&mFormatString!=null&&mVersion!=null&&mOffsetLength!=null&&mWordCount!=null)
			{
				// The keyword language must be exactly two characters: "uy" passes, while "uyg"
				// rejects the dictionary.
				if(mKeywordLanguage.length()!=2)
				{
					tmp=null;
					System.out.print(">>>>>>>>>>>>>>Error:KeywordLanguage did not consist of two letters!<<<<<<<<<<<<<<<<<<");
				}
					
				else
				{
					tmp.setEnabled(mEnabled);
					tmp.setFortmatString(mFormatString);
					tmp.setFullName_ch(mFullName_C);
					tmp.setFullName_en(mFullName_e);
					tmp.setFullName_uy(mFullName_U);
					tmp.setIdentityName(mName);
					// Stores a full path, not the bare FileName value: the dictionary folder
					// followed by the name and ".idx".
					tmp.setIndexFileName(fileNameToFileFullPath(mIndexFileName));
					tmp.setKeywordLanguage(mKeywordLanguage);
					tmp.setOffsetLength(mOffsetLength);
					tmp.setVersion(mVersion);
					tmp.setWordCount(mWordCount);
					tmp.setAbout(mAbout);
				}
			
				
			}
			else
			{
				tmp=null;
				System.out.print(">>>>>>>>>>>>>>Error:Certen ini property is null!<<<<<<<<<<<<<<<");
			}
		}
		catch(Exception ex)
		{
			
			// Any exception raised while reading or converting properties makes this ini yield
			// null instead of failing the caller.
			ex.printStackTrace();
			tmp=null;
		}
		
		return tmp;
	}
	
	/**
	 * Get all dictionaries
	 * @return the dictionaries, or null if none could be loaded
	 */
	public ArrayList<Dictionary> getDictionaries()
	{
		
		String dict_Folder=getDictFolderPath();

		File dictF=new File(dict_Folder);
		ArrayList<Dictionary> tmp=null;
		
		 if (dictF.isDirectory()) {
			 
			 DictFilenameFilter fil=new DictFilenameFilter();
			 // The filter is set to "ini", so only those files reach iniToDictionary.
			 fil.OnlyExt("ini");
			 
			 File[] files=dictF.listFiles(fil);
			 if(files.length==0)
			 {
				 System.out.print(">>>>>>>>>>>No ini file found<<<<<<<<<<<<<<");
				 tmp=null;
			 }
			 else
			 {
				 // Capacity equals the file count, but ini files that yield null are skipped, so
				 // the list can be shorter.
				 tmp=new ArrayList<Dictionary>(files.length);
				 for(File f:files)
				 {
					 Dictionary d;
					 d=iniToDictionary(f.getAbsolutePath());
					if(d!=null) tmp.add(d);
					
				 }
			 
		      
				 if(tmp.size()==0)
					 tmp=null;
			 }
			
		}
		 else
		 {
		 	// A folder path that is missing or is not a directory gives null, the same result as
		 	// finding no dictionaries.
		 	tmp=null;
		 	System.out.print(">>>>>>>>>>>Error dict folder path<<<<<<<<<<<<<<");
		 }
		  
		return tmp;
	}
	
	/**
	 * file name to full index file path in the dictionary folder
	 * @param indexFilenameWithoutExtention
	 * @return
	 */
	private String fileNameToFileFullPath(String indexFilenameWithoutExtention)
	{
		// The folder string and file name are joined with no separator, so the folder path must
		// already end with one. For example, a folder ending in "/dict/" and the name "uych" give
		// ".../dict/uych.idx".
		return getDictFolderPath()+indexFilenameWithoutExtention+".idx";
	}
	
	/**
	 * getDictFolderPath
	 * @return
	 */
	private String getDictFolderPath()
	{
		return Configs.dictionaFolder_new;
	}
	

	
	/**
	 * Deserialize ArrayList<Dictionary>
	 * @return 
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<Dictionary> Deserialize()
	{
		ArrayList<Dictionary> tmp = null;
		
		String filename=getInstalledDictInfoFile();
		File f=new File(filename);
		// A missing file, e.g. before the first Serialize call, gives null, as a read error does.
		if(!f.exists())
		{
			tmp=null;
		}
		else
		{
			
			try (FileInputStream fis = new FileInputStream(f)) {
				ObjectInputStream ois = new ObjectInputStream(fis);
				tmp = (ArrayList<Dictionary>) ois.readObject();
				ois.close();
				fis.close();
			} catch (Exception e) {
			   // Read errors and class mismatches, such as data stored by an incompatible
			   // Dictionary, are logged and turned into null.
			   Log.e("file name :", "" + e);
			   tmp=null;
			}
		}
	
		
		return tmp;
	}
	
	public boolean Serialize(ArrayList<Dictionary> dictionaries) {
		boolean flag = false;
		ObjectOutputStream oos;
		try {
			File f =new File(getInstalledDictInfoFile());
			// Creates the file first if it is absent; an existing file is overwritten, not
			// appended to, by the stream below.
			if(!f.exists())
				f.createNewFile();
			try (FileOutputStream ops = new FileOutputStream(f)) {
				oos = new ObjectOutputStream(ops);
				// The whole list is written as one object, matching the single readObject call in
				// Deserialize.
				oos.writeObject(dictionaries);
				oos.close();
			}
			// Reached only if creating, writing and closing completed without an IOException.
			flag = true;
		} catch (IOException e) {
			flag=false;
		}

		return flag;
	}
	
	public String getInstalledDictInfoFile()
	{
		// The same path is used by Serialize and Deserialize, so both always refer to one file.
		return Configs.installedDIctInfoFile_new;
	}

}
