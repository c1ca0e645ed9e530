package com.pellalin.braingames.shared.dictionary;

import com.pellalin.braingames.game_core.Scoring;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the word list and the lookup of a word by its text, together with the
 * nested Word type and the DICTIONARY_TYPE and WORD_TYPE enums.
 */
public class WordDictionary {

    protected List<Word> wordList = new ArrayList<Word>();

    public static enum DICTIONARY_TYPE {HOMONYMS, SYNONYMS, ANTONYMS,  WORDS};
    public static enum WORD_TYPE {VERB, NOUN, ADJECTIVE, ADVERB};
    DICTIONARY_TYPE dictionaryType = DICTIONARY_TYPE.WORDS;

    /**
     * Returns the live list, not a copy; callers that add or remove words change what getByText
     * searches.
     */
    public List<Word> getWordList() {
        return wordList;
    }

    /**
     * Returns the first word in list order that matches, or null when none does. In HOMONYMS,
     * SYNONYMS and ANTONYMS mode a word also matches through the text of its linked word, so every
     * word in the list needs that link set: a null link throws NullPointerException once the
     * candidate's own text differs.
     */
    public Word getByText(String text){
        Word w = null;
        for(Word candidate : wordList){
            // The mode comes from dictionaryType, which defaults to WORDS, so only the word's own
            // text is compared until a subclass changes it.
            switch (dictionaryType){
                case HOMONYMS:
                    if(candidate.getText().equals(text) || candidate.homonym.getText().equals(text)){
                        w = candidate;
                    }
                    break;
                case SYNONYMS:
                    if(candidate.getText().equals(text) || candidate.synonym.getText().equals(text)){
                        w = candidate;
                    }
                    break;
                case ANTONYMS:
                    if(candidate.getText().equals(text) || candidate.antonym.getText().equals(text)){
                        w = candidate;
                    }
                    break;
                default:
                    if(candidate.getText().equals(text)){
                        w = candidate;
                    }
                    break;
            }
            // Stops at the first match, so when two entries share a text, or one word's text
            // equals another's linked word, the earlier entry in wordList wins.
            if(w != null){
                break;
            }
        }
        return w;
    }

    public static class Word {

        String text = "";
        String definition = "";
        Word homonym;
        Word synonym;
        Word antonym;
        Scoring.DIFFICULTY difficulty = Scoring.DIFFICULTY.EASY;
        WORD_TYPE wordType = WORD_TYPE.NOUN;

        /**
         * Leaves text and definition empty and the word type NOUN; only the difficulty is set.
         */
        public Word(Scoring.DIFFICULTY diff){
            difficulty = diff;
        }

        public Word(String wtext){
            text = wtext;
        }

        public Word(String wtext, WORD_TYPE wordType, String def, Scoring.DIFFICULTY diff){
            text = wtext;
            definition = def;
            difficulty = diff;
            this.wordType = wordType;
        }

        public Word(String wtext, String def){
            text = wtext;
            definition = def;
        }

        /**
         * Difficulty stays EASY and the word type NOUN; any of the three linked words may be null,
         * which only the WORDS lookup tolerates.
         */
        public Word(String wtext, String def, Word h, Word s, Word a){
            text = wtext;
            definition = def;
            homonym = h;
            synonym = s;
            antonym = a;
        }

        public Word(String wtext, String def, Word h, Word s, Word a, Scoring.DIFFICULTY diff){
            text = wtext;
            definition = def;
            homonym = h;
            synonym = s;
            antonym = a;
            difficulty = diff;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getDefinition() {
            return definition;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }

        public Word getHomonym() {
            return homonym;
        }

        public void setHomonym(Word homonym) {
            this.homonym = homonym;
        }

        public Word getSynonym() {
            return synonym;
        }

        public void setSynonym(Word synonym) {
            this.synonym = synonym;
        }

        public Word getAntonym() {
            return antonym;
        }

        public void setAntonym(Word antonym) {
            this.antonym = antonym;
        }

        public Scoring.DIFFICULTY getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(Scoring.DIFFICULTY difficulty) {
            this.difficulty = difficulty;
        }

        public WORD_TYPE getWordType(){
            return wordType;
        }
    }
}
