/*
 * Describes one dictionary entry: its keyword, where the keyword and its definition sit in the
 * index and data files, and two display flags. toString returns the keyword, so a list of records
 * shows as words.
 */
package net.dalratia.android.dict.logic;

public class Record {
    public String Keyword;
      public int DefinitionLength;
      public int KeyStart;
      public long DefinitionStart;
      
      //显示词典名：
      public boolean   show_dict_name;
      //显示关键字：
      public boolean   show_key_word;
      
      /**
       * Both display flags start true here, while the four-argument constructor leaves them at
       * false.
       */
      public Record() {
            this.Keyword = "";
            this.DefinitionLength = -1;
            this.KeyStart = -1;
            this.DefinitionStart = -1;
            
           this.show_dict_name = true;
           this.show_key_word = true;
      }
      public Record(String keyword, int keyStart, long dataStart, int dataLength) {
            this.Keyword = keyword;
            this.KeyStart = keyStart;
            this.DefinitionStart = dataStart;
            this.DefinitionLength = dataLength;
      }
      
      /**
       * Both setters return the value just stored.
       */
      public boolean setDictName(boolean value){
      this.show_dict_name = value; //需要改变词典名
        return this.show_dict_name;
          
      }

      @Override
      public String toString() {
      return this.Keyword;
      }

      public boolean setKeyWord(boolean  value) {
        this.show_key_word = value;
        return this.show_key_word;
      }

}
