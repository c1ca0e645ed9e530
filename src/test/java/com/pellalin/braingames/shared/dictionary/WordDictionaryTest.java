/*
 * Loads WordDictionary in its words and homonyms modes and looks words up with getByText.
 */
package com.pellalin.braingames.shared.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WordDictionaryTest {

    @Test
    public void wordsModeFindsAWordByItsOwnTextOnly() {
        WordDictionary dictionary = new WordDictionary(WordDictionary.DICTIONARY_TYPE.WORDS);
        assertTrue(dictionary.getWordList().size() > 400);

        WordDictionary.Word first = dictionary.getWordList().get(0);
        // getByText returns the same Word object that the list holds, and unknown text gives null.
        assertSame(first, dictionary.getByText(first.getText()));
        assertNull(dictionary.getByText("no-such-word"));
    }

    @Test
    public void homonymsModeFindsThePairByEitherWord() {
        WordDictionary dictionary = new WordDictionary(WordDictionary.DICTIONARY_TYPE.HOMONYMS);

        WordDictionary.Word byFirst = dictionary.getByText("Aerie");
        WordDictionary.Word bySecond = dictionary.getByText("Airy");
        assertNotNull(bySecond);
        // Both spellings of a homonym pair lead to one Word, whose homonym is the other spelling.
        assertSame(byFirst, bySecond);
        assertEquals("Airy", bySecond.getHomonym().getText());
    }
}
