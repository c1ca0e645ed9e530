/*
 * Builds an in-memory list of words for one of four puzzle modes and answers lookups against it.
 * The constructor stores the chosen mode and then fills wordList through buildDictionary. In the
 * plain-word mode each entry carries a definition, part of speech and difficulty. In the other
 * three modes each entry is linked to a homonym, synonym or antonym, which is held as a separate
 * Word. getByText reads the same mode to decide whether a match may also come from that linked
 * partner, and it returns the first hit in list order. The nested Word class holds the data and
 * fills in defaults for any field a constructor leaves out.
 */
package com.pellalin.braingames.shared.dictionary;

import static com.pellalin.braingames.game_core.Scoring.DIFFICULTY.EASY;
import static com.pellalin.braingames.game_core.Scoring.DIFFICULTY.HARD;
import static com.pellalin.braingames.game_core.Scoring.DIFFICULTY.MEDIUM;

import com.pellalin.braingames.game_core.Scoring;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance owns one list, built once by its constructor. No method here changes
 * dictionaryType after construction, although a class in the same package could write that
 * package-private field directly. Every instance makes new Word objects in buildDictionary, so two
 * dictionaries never share entries. A change to a word that one caller makes through getWordList
 * or a Word setter is therefore seen only by users of that same instance.
 */
public class WordDictionary {

    /**
     * Fills wordList with the entries for the current dictionaryType. The switch picks exactly one
     * block of add calls, and each block ends with a break. Entries go in source order, and that
     * order matters later: getByText scans from the front and stops at the first match. So where a
     * word appears more than once, or one word is the partner of several entries, the entry
     * written first here decides what a lookup returns.
     */
    private void buildDictionary() {
        // Empties the list before adding, so running the build a second time replaces the contents
        // instead of appending a second copy of every entry. The constructor is the only caller,
        // and the list is still empty then, but the clear keeps the method correct if it is ever
        // called again.
        wordList.clear();
        // Switching on a null enum throws NullPointerException in Java. A WordDictionary built
        // with a null type therefore fails here during construction, rather than ending up with an
        // empty list. Each of the four constants has its own case, and there is no default branch.
        switch (dictionaryType) {
            // The plain-word mode uses the four-argument constructor. That constructor sets text,
            // part of speech, definition and difficulty, and leaves homonym, synonym and antonym
            // null. getByText's default branch only compares text, so it never touches those null
            // links for entries built here.
            case WORDS:
                // Worked example: this call creates a Word with text "fit", wordType VERB, the
                // given definition and difficulty EASY. getByText("fit") in this mode compares
                // only candidate text and finds this entry at index 0.
                wordList.add(new Word("fit", WORD_TYPE.VERB, "to be correctly adjusted to or shaped for someone or something.", EASY));
                wordList.add(new Word("mad", WORD_TYPE.ADJECTIVE, "angry.", EASY));
                wordList.add(new Word("bus", WORD_TYPE.NOUN, "a vehicle used for transporting children to or from school.", EASY));
                wordList.add(new Word("dots", WORD_TYPE.NOUN, "small round marks made on a surface with a pointed instrument.", EASY));
                wordList.add(new Word("spy", WORD_TYPE.VERB, "to try to get information about a country or people without them knowing.", EASY));
                wordList.add(new Word("job", WORD_TYPE.NOUN, "a specific required task, role or function.", EASY));
                wordList.add(new Word("row", WORD_TYPE.NOUN, "a number of objects in a orderly series.", EASY));
                wordList.add(new Word("tree", WORD_TYPE.NOUN, "a usually tall plant with one main woody stem and lots of branches and leaves.", EASY));
                wordList.add(new Word("ship", WORD_TYPE.NOUN, "any large seagoing boat.", EASY));
                wordList.add(new Word("name", WORD_TYPE.NOUN, "a specific word or phrase that is used to refer to a person or thing.", EASY));
                wordList.add(new Word("ears", WORD_TYPE.NOUN, "the organs of hearing and balance in mammals.", EASY));
                wordList.add(new Word("room", WORD_TYPE.NOUN, "a part of the inside of a building usually divided from other areas by walls.", EASY));
                wordList.add(new Word("case", WORD_TYPE.NOUN, "a situation requiring investigation or action by the police or other agency.", EASY));
                wordList.add(new Word("meal", WORD_TYPE.NOUN, "the food eaten at a particular time to satisfy hunger.", EASY));
                wordList.add(new Word("rang", WORD_TYPE.VERB, "sounded clearly and in a loud, echoing manner.", EASY));
                wordList.add(new Word("tile", WORD_TYPE.NOUN, "a usually flat piece of hard clay, stone or other material used for roofs, floors or walls.", EASY));
                wordList.add(new Word("lost", WORD_TYPE.ADJECTIVE, "put in a place you don't remember.", EASY));
                wordList.add(new Word("aim", WORD_TYPE.VERB, "to point something at an object.", EASY));
                wordList.add(new Word("nest", WORD_TYPE.NOUN, "the place a bird builds for laying eggs and caring for its young.", EASY));
                wordList.add(new Word("tiny", WORD_TYPE.ADJECTIVE, "very little.", EASY));
                wordList.add(new Word("need", WORD_TYPE.VERB, "to feel like you must have or do something.", EASY));
                wordList.add(new Word("darts", WORD_TYPE.NOUN, "a game in which small pointed missiles are thrown at a bull's-eye on a target.", EASY));
                wordList.add(new Word("straw", WORD_TYPE.NOUN, "a tube used for sucking up a drink.", EASY));
                wordList.add(new Word("maybe", WORD_TYPE.ADVERB, "perhaps.", EASY));
                wordList.add(new Word("cried", WORD_TYPE.VERB, "expressed grief, pain or distress by producing tears from the eyes.", EASY));
                wordList.add(new Word("shell", WORD_TYPE.NOUN, "a hard protective covering of an animal.", EASY));
                wordList.add(new Word("wash", WORD_TYPE.VERB, "to clean something with water or another liquid.", EASY));
                wordList.add(new Word("chew", WORD_TYPE.VERB, "to crush or grind food with teeth in preparation for swallowing.", EASY));
                wordList.add(new Word("start", WORD_TYPE.VERB, "to begin.", EASY));
                wordList.add(new Word("first", WORD_TYPE.ADJECTIVE, "being number one in a countable series.", EASY));
                wordList.add(new Word("picky", WORD_TYPE.ADJECTIVE, "overly difficult to please (as in matters of taste).", EASY));
                wordList.add(new Word("claws", WORD_TYPE.NOUN, "a sharp, usually curved nail on the toe of an animal (as on a cat).", EASY));
                wordList.add(new Word("great", WORD_TYPE.ADJECTIVE, "wonderful, admirable.", EASY));
                wordList.add(new Word("stage", WORD_TYPE.NOUN, "the raised flooring in a theater or auditorium where people put on performances.", EASY));
                wordList.add(new Word("open", WORD_TYPE.ADJECTIVE, "not shut.", EASY));
                wordList.add(new Word("sadly", WORD_TYPE.ADVERB, "in an unhappy manner or way.", EASY));
                wordList.add(new Word("brush", WORD_TYPE.NOUN, "a tool with bristles set in a handle that is used for sweeping, scrubbing, painting and smoothing.", EASY));
                wordList.add(new Word("cross", WORD_TYPE.VERB, "to go from one side of something to the other side.", EASY));
                // Entries can be inflected forms such as "hugged" or "digging", not only base
                // forms. Lookups compare the whole string exactly, so getByText("hug") does not
                // return this entry.
                wordList.add(new Word("hugged", WORD_TYPE.VERB, "held within the arms.", EASY));
                wordList.add(new Word("trail", WORD_TYPE.NOUN, "a marked path through a forest or mountainous region.", EASY));
                wordList.add(new Word("butter", WORD_TYPE.NOUN, "an important food used especially as a spread on bread and in cooking.", EASY));
                wordList.add(new Word("sharp", WORD_TYPE.ADJECTIVE, "tapering to a fine point.", EASY));
                wordList.add(new Word("digging", WORD_TYPE.VERB, "turning up, loosening or removing soil or earth.", EASY));
                wordList.add(new Word("soap", WORD_TYPE.NOUN, "a cleansing agent that is used for washing something.", EASY));
                wordList.add(new Word("bones", WORD_TYPE.NOUN, "the hard parts of the skeleton of a vertebrate.", EASY));
                wordList.add(new Word("small", WORD_TYPE.ADJECTIVE, "little.", EASY));
                wordList.add(new Word("center", WORD_TYPE.NOUN, "middle area.", EASY));
                wordList.add(new Word("lava", WORD_TYPE.NOUN, "fluid rock that comes out of a volcano or from an opening in the earth's surface.", EASY));
                wordList.add(new Word("monster", WORD_TYPE.NOUN, "a ferocious legendary animal usually of great size.", EASY));
                wordList.add(new Word("bathtub", WORD_TYPE.NOUN, "a large container in which people wash or soak themselves.", EASY));
                wordList.add(new Word("ivy", WORD_TYPE.NOUN, "a climbing vine that clings to upright surfaces such as walls.", EASY));
                wordList.add(new Word("nose", WORD_TYPE.NOUN, "the part of the face that sticks out and has the nostrils.", EASY));
                wordList.add(new Word("tusk", WORD_TYPE.NOUN, "a large, long tooth that sticks out of an animal's mouth.", EASY));
                wordList.add(new Word("road", WORD_TYPE.NOUN, "a track for vehicles, people and animals to travel on.", EASY));
                wordList.add(new Word("oven", WORD_TYPE.NOUN, "a closed, heated device used for cooking.", EASY));
                wordList.add(new Word("news", WORD_TYPE.NOUN, "recent information.", EASY));
                wordList.add(new Word("food", WORD_TYPE.NOUN, "parts of animals and plants that humans and animals eat.", EASY));
                wordList.add(new Word("rules", WORD_TYPE.NOUN, "a set of official codes of behavior that tell you what you can and cannot do.", EASY));
                wordList.add(new Word("braid", WORD_TYPE.VERB, "to weave three or more strands of hair  together into one or more lengths.", EASY));
                wordList.add(new Word("miles", WORD_TYPE.NOUN, "more than one of a unit of distance equal to  feet.", EASY));
                wordList.add(new Word("folds", WORD_TYPE.VERB, "reduces in size by laying one part over another part of.", EASY));
                wordList.add(new Word("pages", WORD_TYPE.NOUN, "leaves of a book or other printed item.", EASY));
                wordList.add(new Word("boring", WORD_TYPE.ADJECTIVE, "causing a feeling of weariness or dissatisfaction.", EASY));
                wordList.add(new Word("corner", WORD_TYPE.NOUN, "the place where two streets or roads meet.", EASY));
                wordList.add(new Word("ferns", WORD_TYPE.NOUN, "nonflowering leafy plants that reproduce by spores instead of seeds.", EASY));
                wordList.add(new Word("elbow", WORD_TYPE.NOUN, "the joint between your upper arm and forearm.", EASY));
                wordList.add(new Word("taxi", WORD_TYPE.NOUN, "a car that carries a passenger between any two points as within a city in exchange for money.", EASY));
                wordList.add(new Word("stuck", WORD_TYPE.VERB, "attached by or as if by gluing or plastering.", EASY));
                wordList.add(new Word("grain", WORD_TYPE.NOUN, "the seed of any cereal grass as wheat, oats, rice, millet.", EASY));
                wordList.add(new Word("float", WORD_TYPE.VERB, "to rest on or partly under the surface of a liquid.", EASY));
                wordList.add(new Word("awake", WORD_TYPE.ADJECTIVE, "not asleep.", EASY));
                wordList.add(new Word("bird", WORD_TYPE.NOUN, "a warm-blooded, feathered animal that lays eggs and has wings instead of arms.", EASY));
                wordList.add(new Word("snack", WORD_TYPE.NOUN, "a small amount of food usually eaten between meals.", EASY));
                wordList.add(new Word("wear", WORD_TYPE.VERB, "to use or have on your body.", EASY));
                wordList.add(new Word("mane", WORD_TYPE.NOUN, "the long and heavy hair growing about the neck of some mammals.", EASY));
                wordList.add(new Word("hardly", WORD_TYPE.ADVERB, "barely, scarcely.", EASY));
                wordList.add(new Word("shirts", WORD_TYPE.NOUN, "clothing for the upper body with sleeves and usually a collar and a front opening.", EASY));
                wordList.add(new Word("moody", WORD_TYPE.ADJECTIVE, "unhappy and rudely grumpy.", EASY));
                wordList.add(new Word("lawn", WORD_TYPE.NOUN, "ground covered with grass that is kept closely mowed.", EASY));
                wordList.add(new Word("branch", WORD_TYPE.NOUN, "a stem growing from the trunk or from a limb of a tree.", EASY));
                wordList.add(new Word("pantry", WORD_TYPE.NOUN, "a closet next to a kitchen or dining room used for storing food.", EASY));
                wordList.add(new Word("sandbox", WORD_TYPE.NOUN, "a large container filled with a loose material for children to play in.", EASY));
                wordList.add(new Word("posters", WORD_TYPE.NOUN, "signs hung in public places that serve as decoration or consist of pictures.", EASY));
                wordList.add(new Word("spider", WORD_TYPE.NOUN, "an arachnid that has poison fangs and eight legs, and spins silk to make webs to catch prey.", EASY));
                wordList.add(new Word("coast", WORD_TYPE.NOUN, "the seashore or land near it.", EASY));
                wordList.add(new Word("bother", WORD_TYPE.VERB, "to pester or disturb someone.", EASY));
                wordList.add(new Word("mouse", WORD_TYPE.NOUN, "a small animal with a pointed snout, small ears and a thin tail.", EASY));
                wordList.add(new Word("swift", WORD_TYPE.ADJECTIVE, "moving or able to move with great speed.", EASY));
                wordList.add(new Word("restless", WORD_TYPE.ADJECTIVE, "not calm : fidgety, nervous.", EASY));
                wordList.add(new Word("parents", WORD_TYPE.NOUN, "fathers and mothers.", EASY));
                wordList.add(new Word("beehive", WORD_TYPE.NOUN, "a container for winged insects that feed on pollen and nectar and make honey.", EASY));
                wordList.add(new Word("shopping", WORD_TYPE.NOUN, "searching for, inspecting or buying available goods or services.", EASY));
                wordList.add(new Word("artwork", WORD_TYPE.NOUN, "a work of skill and taste that is designed to be beautiful.", EASY));
                wordList.add(new Word("chance", WORD_TYPE.NOUN, "opportunity.", EASY));
                wordList.add(new Word("lookout", WORD_TYPE.NOUN, "a person engaged in keeping watch.", EASY));
                wordList.add(new Word("stroller", WORD_TYPE.NOUN, "a four-wheel usually folding carriage designed as a chair in which a baby may be pushed.", EASY));
                wordList.add(new Word("thumb", WORD_TYPE.NOUN, "the short, thick finger on your hand that can be placed opposite the other fingers.", EASY));
                wordList.add(new Word("backdrop", WORD_TYPE.NOUN, "a cloth hung across the back of a stage that looks like a scenic background.", EASY));
                wordList.add(new Word("paint", WORD_TYPE.NOUN, "a mixture of color and a liquid that form a thin coating when applied to a surface.", EASY));
                // The EASY block runs up to here. The next entry is MEDIUM, and the one after it
                // is EASY again. Code that wants one difficulty tier has to filter on
                // getDifficulty rather than take a range of list positions.
                wordList.add(new Word("soul", WORD_TYPE.NOUN, "human being.", EASY));
                // "banana" is tagged MEDIUM while its neighbour "frown" below is EASY. The only
                // thing that marks a difficulty is the enum passed to each constructor, never its
                // place in the list.
                wordList.add(new Word("banana", WORD_TYPE.NOUN, "a long curved fruit that is yellow when ripe.", MEDIUM));
                wordList.add(new Word("frown", WORD_TYPE.NOUN, "scowl.", EASY));
                // From here the entries are MEDIUM until the HARD block begins with "tightrope".
                // The difficulty constants come from the static imports of Scoring.DIFFICULTY at
                // the top, so EASY, MEDIUM and HARD here are the same values as Word's default
                // field.
                wordList.add(new Word("temper", WORD_TYPE.NOUN, "calmness of mind.", MEDIUM));
                wordList.add(new Word("burst", WORD_TYPE.VERB, "exploded.", MEDIUM));
                wordList.add(new Word("hungry", WORD_TYPE.ADJECTIVE, "needing or craving food.", MEDIUM));
                wordList.add(new Word("riddle", WORD_TYPE.NOUN, "a puzzling question to be guessed at.", MEDIUM));
                wordList.add(new Word("porch", WORD_TYPE.NOUN, "a covered entrance to a building.", MEDIUM));
                wordList.add(new Word("silver", WORD_TYPE.NOUN, "a white metallic element used to make coins, silverware, jewelry and other items.", MEDIUM));
                wordList.add(new Word("untidy", WORD_TYPE.ADJECTIVE, "not neat in appearance : careless.", MEDIUM));
                wordList.add(new Word("curved", WORD_TYPE.VERB, "took a turn or changed direction from a straight line.", MEDIUM));
                wordList.add(new Word("leaky", WORD_TYPE.ADJECTIVE, "allowing a liquid to enter or escape through a hole.", MEDIUM));
                wordList.add(new Word("interact", WORD_TYPE.VERB, "to have an effect on one another.", MEDIUM));
                wordList.add(new Word("sturdy", WORD_TYPE.ADJECTIVE, "durable : solid.", MEDIUM));
                wordList.add(new Word("chatter", WORD_TYPE.NOUN, "useless talk.", MEDIUM));
                wordList.add(new Word("bakery", WORD_TYPE.NOUN, "a store that sells bread, cakes, pastries and other edible goods.", MEDIUM));
                wordList.add(new Word("darkest", WORD_TYPE.ADJECTIVE, "having the least light.", MEDIUM));
                wordList.add(new Word("feast", WORD_TYPE.NOUN, "an elaborate meal.", MEDIUM));
                wordList.add(new Word("dollars", WORD_TYPE.NOUN, "notes representing the unit of money used in the United States.", MEDIUM));
                wordList.add(new Word("might", WORD_TYPE.VERB, "used with a main verb to express that something is possible or could happen.", MEDIUM));
                wordList.add(new Word("subject", WORD_TYPE.NOUN, "an area of knowledge or study taught at school.", MEDIUM));
                wordList.add(new Word("dishes", WORD_TYPE.NOUN, "shallow containers used for serving food.", MEDIUM));
                wordList.add(new Word("partly", WORD_TYPE.ADVERB, "not completely.", MEDIUM));
                wordList.add(new Word("forward", WORD_TYPE.ADVERB, "to or toward what is before or in front.", MEDIUM));
                wordList.add(new Word("strange", WORD_TYPE.ADJECTIVE, "unusual.", MEDIUM));
                wordList.add(new Word("hitched", WORD_TYPE.VERB, "attached with a hook or knot.", MEDIUM));
                wordList.add(new Word("rather", WORD_TYPE.ADVERB, "preferably.", MEDIUM));
                wordList.add(new Word("puzzles", WORD_TYPE.NOUN, "questions, problems or toys designed to test cleverness.", MEDIUM));
                wordList.add(new Word("sign", WORD_TYPE.NOUN, "a board on a building that tells the name and type of a business.", MEDIUM));
                wordList.add(new Word("pebbles", WORD_TYPE.NOUN, "small round stones.", MEDIUM));
                wordList.add(new Word("married", WORD_TYPE.ADJECTIVE, "wedded.", MEDIUM));
                wordList.add(new Word("chamber", WORD_TYPE.NOUN, "a private room : bedroom.", MEDIUM));
                wordList.add(new Word("flicker", WORD_TYPE.VERB, "to burn in spurts.", MEDIUM));
                wordList.add(new Word("onion", WORD_TYPE.NOUN, "an edible plant with a sharp smell and taste that is used as a vegetable.", MEDIUM));
                wordList.add(new Word("arcade", WORD_TYPE.NOUN, "a place where you can play coin-operated games.", MEDIUM));
                wordList.add(new Word("pounce", WORD_TYPE.VERB, "to suddenly grab for something.", MEDIUM));
                wordList.add(new Word("shrill", WORD_TYPE.ADJECTIVE, "piercing.", MEDIUM));
                wordList.add(new Word("mayor", WORD_TYPE.NOUN, "the primary public official of a city.", MEDIUM));
                wordList.add(new Word("farewell", WORD_TYPE.NOUN, "a good-bye.", MEDIUM));
                wordList.add(new Word("young", WORD_TYPE.ADJECTIVE, "in an early stage of life, growth or development.", MEDIUM));
                wordList.add(new Word("supplies", WORD_TYPE.NOUN, "items available for use.", MEDIUM));
                wordList.add(new Word("beginning", WORD_TYPE.NOUN, "the first part.", MEDIUM));
                wordList.add(new Word("vacation", WORD_TYPE.NOUN, "a time spent away from home or work to travel and relax.", MEDIUM));
                wordList.add(new Word("skateboard", WORD_TYPE.NOUN, "a short piece of wood with small wheels used for riding on and perform tricks.", MEDIUM));
                wordList.add(new Word("poem", WORD_TYPE.NOUN, "writing in verse.", MEDIUM));
                wordList.add(new Word("snoozing", WORD_TYPE.VERB, "sleeping briefly during the day.", MEDIUM));
                wordList.add(new Word("lotion", WORD_TYPE.NOUN, "a liquid used to soften the skin.", MEDIUM));
                wordList.add(new Word("prevented", WORD_TYPE.VERB, "kept from happening due to previous caution.", MEDIUM));
                wordList.add(new Word("smirk", WORD_TYPE.VERB, "to smile in a false way or as if pleased with yourself.", MEDIUM));
                wordList.add(new Word("destiny", WORD_TYPE.NOUN, "fate.", MEDIUM));
                wordList.add(new Word("monkeys", WORD_TYPE.NOUN, "primates that are smaller than apes and have longer tails.", MEDIUM));
                wordList.add(new Word("studio", WORD_TYPE.NOUN, "a place to study various performing arts such as dancing, singing or acting.", MEDIUM));
                wordList.add(new Word("nifty", WORD_TYPE.ADJECTIVE, "handy.", MEDIUM));
                wordList.add(new Word("janitor", WORD_TYPE.NOUN, "someone who keeps an apartment, office or other building clean and who makes minor repairs.", MEDIUM));
                wordList.add(new Word("pottery", WORD_TYPE.NOUN, "an article made of fired clay.", MEDIUM));
                wordList.add(new Word("wonderful", WORD_TYPE.ADJECTIVE, "unusually good, interesting, amusing or lovely.", MEDIUM));
                wordList.add(new Word("square", WORD_TYPE.NOUN, "a rectangle with all four sides equal.", MEDIUM));
                wordList.add(new Word("belief", WORD_TYPE.NOUN, "when trust or confidence is placed in a person or thing.", MEDIUM));
                wordList.add(new Word("contract", WORD_TYPE.NOUN, "an agreement between two or more people to do or not to do something.", MEDIUM));
                wordList.add(new Word("anteater", WORD_TYPE.NOUN, "a mammal that has a long narrow snout, long sticky tongue and usually no teeth.", MEDIUM));
                wordList.add(new Word("pouring", WORD_TYPE.VERB, "causing or allowing something to flow in a steady stream.", MEDIUM));
                wordList.add(new Word("lantern", WORD_TYPE.NOUN, "a portable lamp.", MEDIUM));
                wordList.add(new Word("subtracting", WORD_TYPE.VERB, "taking away an amount from a total.", MEDIUM));
                wordList.add(new Word("portable", WORD_TYPE.ADJECTIVE, "light enough to be carried.", MEDIUM));
                wordList.add(new Word("twine", WORD_TYPE.NOUN, "a strong string made by twisting two or more strands together.", MEDIUM));
                wordList.add(new Word("estate", WORD_TYPE.NOUN, "the sum of all property and debts that someone leaves behind when they die.", MEDIUM));
                wordList.add(new Word("umbrella", WORD_TYPE.NOUN, "a small portable covering that provides protection against the weather.", MEDIUM));
                wordList.add(new Word("timidly", WORD_TYPE.ADVERB, "in a way that is not brave or courageous.", MEDIUM));
                wordList.add(new Word("observe", WORD_TYPE.VERB, "obey.", MEDIUM));
                wordList.add(new Word("trance", WORD_TYPE.NOUN, "daze.", MEDIUM));
                wordList.add(new Word("elderly", WORD_TYPE.ADJECTIVE, "advanced in years.", MEDIUM));
                wordList.add(new Word("liquid", WORD_TYPE.NOUN, "an extremely fluid substance that flows freely like water.", MEDIUM));
                wordList.add(new Word("deadline", WORD_TYPE.NOUN, "a date or time before which something must be done.", MEDIUM));
                wordList.add(new Word("country", WORD_TYPE.NOUN, "a political state or nation.", MEDIUM));
                wordList.add(new Word("flexible", WORD_TYPE.ADJECTIVE, "bending easily without breaking.", MEDIUM));
                wordList.add(new Word("promote", WORD_TYPE.VERB, "to move forward in station, rank or honor.", MEDIUM));
                wordList.add(new Word("massive", WORD_TYPE.ADJECTIVE, "weighty : heavy.", MEDIUM));
                wordList.add(new Word("bronze", WORD_TYPE.NOUN, "a substance made of copper and tin mixed together and that is used to make industrial items, art and bells.", MEDIUM));
                wordList.add(new Word("climbed", WORD_TYPE.VERB, "used your hands to raise yourself upwards.", MEDIUM));
                wordList.add(new Word("teaspoon", WORD_TYPE.NOUN, "a small tool consisting of an oval or round shallow bowl with a handle and used for stirring a drink and as a unit of measure.", MEDIUM));
                wordList.add(new Word("balance", WORD_TYPE.NOUN, "stability as a result of equally spreading your weight.", MEDIUM));
                wordList.add(new Word("knitting", WORD_TYPE.VERB, "making something such as clothing  from yarn either by hand using long needles or with a machine.", MEDIUM));
                wordList.add(new Word("merely", WORD_TYPE.ADVERB, "barely, only, simply.", MEDIUM));
                wordList.add(new Word("furnish", WORD_TYPE.VERB, "to add necessary and decorative items to a room.", MEDIUM));
                wordList.add(new Word("passage", WORD_TYPE.NOUN, "a brief section of a written work or speech that is mentioned by itself as noteworthy or relevant.", MEDIUM));
                wordList.add(new Word("complaints", WORD_TYPE.NOUN, "expressions of unfairness.", MEDIUM));
                wordList.add(new Word("thunderbolt", WORD_TYPE.NOUN, "a flash of lightning along with a loud, distant rolling sound.", MEDIUM));
                wordList.add(new Word("nonsense", WORD_TYPE.NOUN, "words or language that have no meaning.", MEDIUM));
                wordList.add(new Word("mansion", WORD_TYPE.NOUN, "a home that is impressive due to its size.", MEDIUM));
                wordList.add(new Word("laundry", WORD_TYPE.NOUN, "a group of clothes or household linens to be washed.", MEDIUM));
                wordList.add(new Word("available", WORD_TYPE.ADJECTIVE, "free and able to do something at a particular time.", MEDIUM));
                wordList.add(new Word("lodging", WORD_TYPE.NOUN, "a temporary place to stay.", MEDIUM));
                wordList.add(new Word("portions", WORD_TYPE.NOUN, "parts of a whole.", MEDIUM));
                wordList.add(new Word("gallant", WORD_TYPE.ADJECTIVE, "brave, dashing and chivalrous.", MEDIUM));
                wordList.add(new Word("veins", WORD_TYPE.NOUN, "tubes that carry blood from different parts of your body to your heart.", MEDIUM));
                wordList.add(new Word("mountain", WORD_TYPE.NOUN, "a high landmass rising to form several peaks.", MEDIUM));
                wordList.add(new Word("whistling", WORD_TYPE.VERB, "making clear sounds by blowing air through pursed lips.", MEDIUM));
                wordList.add(new Word("voyage", WORD_TYPE.NOUN, "a journey by water : cruise.", MEDIUM));
                wordList.add(new Word("hooves", WORD_TYPE.NOUN, "curved, hard coverings that protect the feet of an animal (such as a horse or goat).", MEDIUM));
                wordList.add(new Word("funnel", WORD_TYPE.NOUN, "a tool shaped like a hollow cone with a tube extending from the point that is used to direct the flow of liquid.", MEDIUM));
                wordList.add(new Word("gravely", WORD_TYPE.ADVERB, "seriously.", MEDIUM));
                wordList.add(new Word("hiccups", WORD_TYPE.NOUN, "sounds in your throat caused by sudden, involuntary movements of your chest muscles.", MEDIUM));
                wordList.add(new Word("performance", WORD_TYPE.NOUN, "a public presentation as of a dramatic work.", MEDIUM));
                wordList.add(new Word("specific", WORD_TYPE.ADJECTIVE, "falling into a precisely stated category.", MEDIUM));
                wordList.add(new Word("dowdy", WORD_TYPE.ADJECTIVE, "old-fashioned : out of date.", MEDIUM));
                wordList.add(new Word("indicate", WORD_TYPE.VERB, "to point at.", MEDIUM));
                wordList.add(new Word("clause", WORD_TYPE.NOUN, "a group of words in a sentence that has its own subject and verb.", MEDIUM));
                wordList.add(new Word("failure", WORD_TYPE.NOUN, "lack of success.", MEDIUM));
                wordList.add(new Word("biology", WORD_TYPE.NOUN, "the science of life.", MEDIUM));
                wordList.add(new Word("hangar", WORD_TYPE.NOUN, "a covered and usually enclosed area or a large shed for housing and repairing aircraft.", MEDIUM));
                wordList.add(new Word("quality", WORD_TYPE.NOUN, "a special or distinguishing attribute : characteristic.", MEDIUM));
                wordList.add(new Word("saucepan", WORD_TYPE.NOUN, "a deep cooking utensil with a long handle used for stewing or boiling.", MEDIUM));
                wordList.add(new Word("invisible", WORD_TYPE.ADJECTIVE, "out of sight : hidden.", MEDIUM));
                wordList.add(new Word("classical", WORD_TYPE.ADJECTIVE, "relating to music other than popular music or music for entertainment.", MEDIUM));
                wordList.add(new Word("blurred", WORD_TYPE.ADJECTIVE, "characterized by dimness, indistinctness or obscurity.", MEDIUM));
                wordList.add(new Word("contestants", WORD_TYPE.NOUN, "persons that participate in a competition.", MEDIUM));
                wordList.add(new Word("farfetched", WORD_TYPE.ADJECTIVE, "not easily or naturally reached by logic or reason.", MEDIUM));
                wordList.add(new Word("bemused", WORD_TYPE.ADJECTIVE, "having or showing feelings of wry entertainment especially from something that is surprising or perplexing.", MEDIUM));
                wordList.add(new Word("clients", WORD_TYPE.NOUN, "patrons, customers.", MEDIUM));
                // The HARD tier starts here and runs to the end of the WORDS case. Its definitions
                // tend to be longer, but the constructor treats them like any other, and no length
                // limit is applied anywhere in this class.
                wordList.add(new Word("tightrope", WORD_TYPE.NOUN, "a tightly stretched cord or wire on which acrobats perform.", HARD));
                wordList.add(new Word("innocent", WORD_TYPE.ADJECTIVE, "free from legal guilt or responsibility for wrongdoing or failure.", HARD));
                wordList.add(new Word("dignified", WORD_TYPE.ADJECTIVE, "showing or expressing formality, seriousness and self-confidence in appearance,manner or language.", HARD));
                wordList.add(new Word("priority", WORD_TYPE.NOUN, "something that is more important than other things and needs to be done or dealt with first.", HARD));
                wordList.add(new Word("delicate", WORD_TYPE.ADJECTIVE, "easily damaged, broken or hurt.", HARD));
                wordList.add(new Word("applause", WORD_TYPE.NOUN, "approval publicly expressed as by clapping hands.", HARD));
                wordList.add(new Word("bargain", WORD_TYPE.NOUN, "something whose value to the purchaser is greater than its cost.", HARD));
                wordList.add(new Word("fortune", WORD_TYPE.NOUN, "good luck : success.", HARD));
                wordList.add(new Word("vocabulary", WORD_TYPE.NOUN, "the whole amount of words used by a language, group or individual.", HARD));
                wordList.add(new Word("caterpillar", WORD_TYPE.NOUN, "the larva of a butterfly or moth that is long and looks like a worm with legs.", HARD));
                wordList.add(new Word("wistfully", WORD_TYPE.ADVERB, "in a thoughtfully sad or mournful manner.", HARD));
                wordList.add(new Word("annual", WORD_TYPE.ADJECTIVE, "occurring, appearing, made or done every year or once a year.", HARD));
                wordList.add(new Word("beckon", WORD_TYPE.VERB, "to appear inviting : attract.", HARD));
                wordList.add(new Word("creation", WORD_TYPE.NOUN, "an original work of art or of the imagination.", HARD));
                wordList.add(new Word("dumbwaiter", WORD_TYPE.NOUN, "a small elevator used for carrying food and dishes or small goods from one floor of a building to another.", HARD));
                wordList.add(new Word("unbearable", WORD_TYPE.ADJECTIVE, "not able to be endured.", HARD));
                wordList.add(new Word("cupboard", WORD_TYPE.NOUN, "a closet with shelves to receive cups, dishes or food.", HARD));
                wordList.add(new Word("dimension", WORD_TYPE.NOUN, "measurement in a single line as length, height or width.", HARD));
                wordList.add(new Word("initials", WORD_TYPE.NOUN, "the first letters of each word in a person's name.", HARD));
                wordList.add(new Word("daunted", WORD_TYPE.VERB, "made (someone) afraid : intimidated.", HARD));
                wordList.add(new Word("settee", WORD_TYPE.NOUN, "a medium-sized sofa with arms and a back.", HARD));
                wordList.add(new Word("digestive", WORD_TYPE.ADJECTIVE, "relating to the action or process of converting food into a form that can be absorbed.", HARD));
                wordList.add(new Word("lounge", WORD_TYPE.VERB, "to stand, sit or recline lazily : loaf.", HARD));
                wordList.add(new Word("marooned", WORD_TYPE.VERB, "put ashore on a desolate island or coast and left to one's fate.", HARD));
                wordList.add(new Word("poisonous", WORD_TYPE.ADJECTIVE, "having the qualities or effects of a substance that in the right amounts can harm or kill a living thing.", HARD));
                wordList.add(new Word("vinegar", WORD_TYPE.NOUN, "a sour liquid used as a condiment or a preservative and is often seasoned especially with herbs.", HARD));
                wordList.add(new Word("moisture", WORD_TYPE.NOUN, "a small amount of liquid dispersed in air and appearing as fog or condensed as dew on a cool surface.", HARD));
                wordList.add(new Word("terrier", WORD_TYPE.NOUN, "a type of small dog now mainly kept as a pet but originally used for hunting.", HARD));
                wordList.add(new Word("gymnastics", WORD_TYPE.NOUN, "systematic physical exercises along with performance on apparatus.", HARD));
                wordList.add(new Word("vertical", WORD_TYPE.ADJECTIVE, "perpendicular to the plane of the horizon or to a primary axis : upright.", HARD));
                wordList.add(new Word("inlet", WORD_TYPE.NOUN, "a narrow strip of water running into the land or between islands.", HARD));
                wordList.add(new Word("botany", WORD_TYPE.NOUN, "the branch of science dealing with plants.", HARD));
                wordList.add(new Word("linen", WORD_TYPE.NOUN, "a strong cloth made of flax noted for its strength and coolness but that wrinkles easily.", HARD));
                wordList.add(new Word("esteem", WORD_TYPE.NOUN, "approval and respect often blended with great liking because of worthy qualities.", HARD));
                wordList.add(new Word("mildew", WORD_TYPE.NOUN, "a whitish growth produced on organic matter and on plants by fungi.", HARD));
                wordList.add(new Word("gourd", WORD_TYPE.NOUN, "a fruit that is hard-shelled, inedible and used often for decoration, and that comes from a vine.", HARD));
                wordList.add(new Word("pitiful", WORD_TYPE.ADJECTIVE, "deserving or giving rise to compassion.", HARD));
                wordList.add(new Word("concise", WORD_TYPE.ADJECTIVE, "expressed using few words and without unnecessary detail.", HARD));
                wordList.add(new Word("perimeter", WORD_TYPE.NOUN, "the sum of the lengths of the line segments forming a polygon.", HARD));
                wordList.add(new Word("thicket", WORD_TYPE.NOUN, "a dense growth of shrubbery or small trees.", HARD));
                wordList.add(new Word("naturalist", WORD_TYPE.NOUN, "someone who studies the physical world and everything in it, such as plants and animals.", HARD));
                wordList.add(new Word("quashed", WORD_TYPE.VERB, "put an end to.", HARD));
                wordList.add(new Word("microscope", WORD_TYPE.NOUN, "an instrument used for looking at very small objects so that they appear larger.", HARD));
                wordList.add(new Word("cathedral", WORD_TYPE.NOUN, "a church that was once a bishop's church.", HARD));
                wordList.add(new Word("diligent", WORD_TYPE.ADJECTIVE, "characterized by steady, earnest, attentive and energetic effort.", HARD));
                wordList.add(new Word("auction", WORD_TYPE.NOUN, "a public sale of property to the person who pays the most.", HARD));
                wordList.add(new Word("sediment", WORD_TYPE.NOUN, "material or a mass of material deposited as by water, wind or glaciers.", HARD));
                wordList.add(new Word("fervently", WORD_TYPE.ADVERB, "in a manner characterized by often deep intensity of feeling or expression.", HARD));
                wordList.add(new Word("bushel", WORD_TYPE.NOUN, "a unit of dry measure used in the U.S.", HARD));
                wordList.add(new Word("clodhopper", WORD_TYPE.NOUN, "a large heavy shoe.", HARD));
                wordList.add(new Word("unappealing", WORD_TYPE.ADJECTIVE, "lacking interest or charm : plain.", HARD));
                wordList.add(new Word("dandruff", WORD_TYPE.NOUN, "small white flakes that form on and shed from skin, especially the scalp.", HARD));
                wordList.add(new Word("pensive", WORD_TYPE.ADJECTIVE, "absorbed or engrossed in or given to sober thoughtfulness.", HARD));
                wordList.add(new Word("gnarled", WORD_TYPE.ADJECTIVE, "warped or twisted with or as if with knots.", HARD));
                wordList.add(new Word("peculiar", WORD_TYPE.ADJECTIVE, "distinctive.", HARD));
                wordList.add(new Word("cutlery", WORD_TYPE.NOUN, "tools used to cut, serve and eat food.", HARD));
                wordList.add(new Word("equestrian", WORD_TYPE.ADJECTIVE, "of, relating to or featuring horseback riding.", HARD));
                wordList.add(new Word("oblivious", WORD_TYPE.ADJECTIVE, "unaware.", HARD));
                wordList.add(new Word("spatula", WORD_TYPE.NOUN, "a flat thin dull-edged tool used for spreading or mixing soft substances, scooping,or lifting.", HARD));
                wordList.add(new Word("tuition", WORD_TYPE.NOUN, "the price of or payment for instruction.", HARD));
                wordList.add(new Word("bedraggled", WORD_TYPE.ADJECTIVE, "left wet and limp by or as if by rain.", HARD));
                wordList.add(new Word("paisley", WORD_TYPE.ADJECTIVE, "woven or printed with an elaborate design of curved abstract figures.", HARD));
                wordList.add(new Word("orchestra", WORD_TYPE.NOUN, "a large group of players of musical instruments organized for performing concert music.", HARD));
                wordList.add(new Word("satchel", WORD_TYPE.NOUN, "a small bag usually of leather or canvas with a flat bottom and a shoulder strap.", HARD));
                wordList.add(new Word("herring", WORD_TYPE.NOUN, "a food fish that is often eaten smoked or salted, or preserved as sardines.", HARD));
                wordList.add(new Word("coronet", WORD_TYPE.NOUN, "a small crown.", HARD));
                wordList.add(new Word("precursor", WORD_TYPE.NOUN, "a forerunner.", HARD));
                wordList.add(new Word("infuriating", WORD_TYPE.ADJECTIVE, "enraging, maddening.", HARD));
                wordList.add(new Word("suet", WORD_TYPE.NOUN, "the hard fat about the kidneys and loins in beef and mutton that when melted forms tallow.", HARD));
                wordList.add(new Word("forfeit", WORD_TYPE.VERB, "to lose the right to something because of an error, fault, offense or crime.", HARD));
                wordList.add(new Word("partridge", WORD_TYPE.NOUN, "a medium-sized, short-winged game bird with short legs and neck.", HARD));
                wordList.add(new Word("arduous", WORD_TYPE.ADJECTIVE, "difficult.", HARD));
                wordList.add(new Word("mastiff", WORD_TYPE.NOUN, "a very large powerful dog used chiefly as a watchdog and guard dog.", HARD));
                wordList.add(new Word("pauper", WORD_TYPE.NOUN, "a very poor person.", HARD));
                wordList.add(new Word("armadillo", WORD_TYPE.NOUN, "a burrowing nocturnal mammal with a bony shell shielding its head and body.", HARD));
                wordList.add(new Word("reggae", WORD_TYPE.NOUN, "popular music of Jamaican origin that combines indigenous styles with elements of rock and soul music.", HARD));
                wordList.add(new Word("marionette", WORD_TYPE.NOUN, "a puppet moved by strings or by hand.", HARD));
                wordList.add(new Word("algae", WORD_TYPE.NOUN, "any of various single and many celled usually aquatic plant or plantlike organisms that are mostly photosynthetic.", HARD));
                wordList.add(new Word("tortoise", WORD_TYPE.NOUN, "a turtle.", HARD));
                wordList.add(new Word("varsity", WORD_TYPE.NOUN, "the main team representing a school or club in a sport or other competition.", HARD));
                wordList.add(new Word("antidote", WORD_TYPE.NOUN, "something that stops the effects of poison.", HARD));
                wordList.add(new Word("emperor", WORD_TYPE.NOUN, "the sovereign or supreme monarch of an extended territory.", HARD));
                wordList.add(new Word("mystic", WORD_TYPE.NOUN, "a follower of a spiritual way of life.", HARD));
                wordList.add(new Word("resonate", WORD_TYPE.VERB, "to echo again or repeat.", HARD));
                wordList.add(new Word("zodiac", WORD_TYPE.NOUN, "a figure representing the signs and the symbols of constellations that combine to form an imaginary belt in space.", HARD));
                wordList.add(new Word("ravine", WORD_TYPE.NOUN, "a small narrow steep-sided valley that is usually worn down by running water : gorge,gulch.", HARD));
                wordList.add(new Word("hovel", WORD_TYPE.NOUN, "a small shabby house or hut.", HARD));
                wordList.add(new Word("sentries", WORD_TYPE.NOUN, "soldiers standing guard.", HARD));
                wordList.add(new Word("rendition", WORD_TYPE.NOUN, "interpretation : performance.", HARD));
                wordList.add(new Word("nonviolent", WORD_TYPE.ADJECTIVE, "not done with the use of physical force : peaceful.", HARD));
                wordList.add(new Word("enchantment", WORD_TYPE.NOUN, "the act or action of charming or bewitching.", HARD));
                wordList.add(new Word("perilous", WORD_TYPE.ADJECTIVE, "full of or involving danger.", HARD));
                wordList.add(new Word("servitude", WORD_TYPE.NOUN, "the condition of subjecting to slavery or something like slavery.", HARD));
                wordList.add(new Word("derelict", WORD_TYPE.ADJECTIVE, "forgotten, run-down.", HARD));
                wordList.add(new Word("charismatic", WORD_TYPE.ADJECTIVE, "possessing a special magnetic charm or appeal.", HARD));
                wordList.add(new Word("heredity", WORD_TYPE.NOUN, "qualities and traits someone gets from ancestors.", HARD));
                wordList.add(new Word("prosthetic", WORD_TYPE.ADJECTIVE, "of or relating to an artificial device to replace a missing part of the body.", HARD));
                wordList.add(new Word("treatise", WORD_TYPE.NOUN, "a piece of writing that provides a thorough and careful discussion or argument about a subject.", HARD));
                wordList.add(new Word("avian", WORD_TYPE.ADJECTIVE, "of, relating to or characteristic of birds.", HARD));
                wordList.add(new Word("indifference", WORD_TYPE.NOUN, "an attitude that something does not matter one way or another.", HARD));
                wordList.add(new Word("epithets", WORD_TYPE.NOUN, "words or phrases meant as insults.", HARD));
                wordList.add(new Word("compatriots", WORD_TYPE.NOUN, "close associates or colleagues.", HARD));
                wordList.add(new Word("petrifying", WORD_TYPE.VERB, "turning organic matter into stone or a stony substance.", HARD));
                wordList.add(new Word("tremendous", WORD_TYPE.ADJECTIVE, "astonishing due to extreme size, power, greatness or excellence.", HARD));
                wordList.add(new Word("engineering", WORD_TYPE.NOUN, "the science that applies the properties of matter and energy to create machines and structures.", HARD));
                wordList.add(new Word("alliance", WORD_TYPE.NOUN, "a union made in order to work toward common goals or interests.", HARD));
                wordList.add(new Word("discreetly", WORD_TYPE.ADVERB, "in a tactful manner.", HARD));
                wordList.add(new Word("enumerated", WORD_TYPE.VERB, "listed one after another.", HARD));
                wordList.add(new Word("feckless", WORD_TYPE.ADJECTIVE, "impractical and lazy or lacking ambition.", HARD));
                wordList.add(new Word("implacable", WORD_TYPE.ADJECTIVE, "not capable of being calmed or soothed.", HARD));
                wordList.add(new Word("opinionated", WORD_TYPE.ADJECTIVE, "firmly sticking to one's own view or belief : obstinate.", HARD));
                wordList.add(new Word("javelin", WORD_TYPE.NOUN, "a long spear used in a sport in which people see how far they can throw it.", HARD));
                wordList.add(new Word("lyre", WORD_TYPE.NOUN, "a stringed musical instrument used by the ancient Greeks.", HARD));
                wordList.add(new Word("artillery", WORD_TYPE.NOUN, "the missiles fired by the weapons of war.", HARD));
                wordList.add(new Word("stratagems", WORD_TYPE.NOUN, "clever tricks used to deceive or outsmart an enemy.", HARD));
                wordList.add(new Word("austere", WORD_TYPE.ADJECTIVE, "plainly simple and without decoration.", HARD));
                wordList.add(new Word("venerable", WORD_TYPE.ADJECTIVE, "deserving of respect due to age, character and accomplishments.", HARD));
                // Some entries start with a capital letter, such as "Icarus", "Dantean" and
                // "Mandarin". getByText uses String.equals, which is case-sensitive, so
                // getByText("icarus") returns null while getByText("Icarus") finds this entry.
                wordList.add(new Word("Icarus", WORD_TYPE.NOUN, "a figure in Greek mythology who flies away from imprisonment using artificial wings but falls when he flies too close to the sun, melting the wax of his wings.", HARD));
                wordList.add(new Word("oracle", WORD_TYPE.NOUN, "a person of great authority or wisdom whose opinions or judgments are regarded with great respect.", HARD));
                wordList.add(new Word("antiquated", WORD_TYPE.ADJECTIVE, "no longer used or popular due to being very old : obsolete.", HARD));
                wordList.add(new Word("pearlescent", WORD_TYPE.ADJECTIVE, "having the appearance of mother-of-pearl.", HARD));
                wordList.add(new Word("bestial", WORD_TYPE.ADJECTIVE, "of or relating to an animal.", HARD));
                wordList.add(new Word("tenaciously", WORD_TYPE.ADVERB, "in a very determined manner : persistently.", HARD));
                wordList.add(new Word("cavalcade", WORD_TYPE.NOUN, "a procession of riders or carriages.", HARD));
                wordList.add(new Word("burglarious", WORD_TYPE.ADJECTIVE, "of or suitable for the use of one who breaks into a building illegally especially with intent to steal.", HARD));
                wordList.add(new Word("scrumptiously", WORD_TYPE.ADVERB, "in a delightful or excellent manner.", HARD));
                wordList.add(new Word("boulevards", WORD_TYPE.NOUN, "broad streets; especially: ones that are more showy than an ordinary street with trees along the center or sides.", HARD));
                wordList.add(new Word("laburnums", WORD_TYPE.NOUN, "plants of a small genus of poisonous shrubs and trees with bright yellow flowers.", HARD));
                wordList.add(new Word("thaumaturge", WORD_TYPE.NOUN, "a person who performs miracles : a magician.", HARD));
                wordList.add(new Word("marvelous", WORD_TYPE.ADJECTIVE, "notably superior : excellent.", HARD));
                wordList.add(new Word("vulpine", WORD_TYPE.ADJECTIVE, "marked by slyness or predatoriness : crafty.", HARD));
                wordList.add(new Word("catastrophic", WORD_TYPE.ADJECTIVE, "of, relating to, resembling or resulting in disaster.", HARD));
                wordList.add(new Word("quandary", WORD_TYPE.NOUN, "a state of perplexity or doubt : dilemma.", HARD));
                wordList.add(new Word("uranium", WORD_TYPE.NOUN, "a silvery, heavy radioactive metallic element that is used primarily in atomic energy programs.", HARD));
                wordList.add(new Word("collision", WORD_TYPE.NOUN, "the action or an instance of two or more things striking forcefully together typically by accident.", HARD));
                wordList.add(new Word("alpinist", WORD_TYPE.NOUN, "a mountain climber specializing in high difficult climbs.", HARD));
                wordList.add(new Word("mahogany", WORD_TYPE.NOUN, "the durable yellowish brown to reddish brown wood of a West Indian tree that is widely used for cabinetwork and fine finish work.", HARD));
                wordList.add(new Word("neutron", WORD_TYPE.NOUN, "an elementary particle that has no electrical charge and that has a mass nearly equal to that of the proton.", HARD));
                wordList.add(new Word("insulin", WORD_TYPE.NOUN, "a protein pancreatic hormone that is especially for the metabolism of carbohydrates and which is used in the treatment and control of diabetes.", HARD));
                wordList.add(new Word("allegiance", WORD_TYPE.NOUN, "devotion or loyalty especially to a person, group or cause.", HARD));
                wordList.add(new Word("Dantean", WORD_TYPE.ADJECTIVE, "of, relating to or characteristic of the Italian poet Dante or his writings.", HARD));
                wordList.add(new Word("perpetrator", WORD_TYPE.NOUN, "one that commits an offense or crime.", HARD));
                wordList.add(new Word("avalanche", WORD_TYPE.NOUN, "a large mass of snow, ice, dirt, rock or other material sliding swiftly down a mountainside.", HARD));
                wordList.add(new Word("bedlam", WORD_TYPE.NOUN, "a place or scene of wild mad uproar.", HARD));
                wordList.add(new Word("exquisite", WORD_TYPE.ADJECTIVE, "marked by flawless craftsmanship or by beautiful, delicate or elaborate execution.", HARD));
                wordList.add(new Word("assailant", WORD_TYPE.NOUN, "one who attacks with violence.", HARD));
                wordList.add(new Word("functionary", WORD_TYPE.NOUN, "one holding a paid position or office in a government or party : civil servant.", HARD));
                wordList.add(new Word("inadvertent", WORD_TYPE.ADJECTIVE, "unintentional.", HARD));
                wordList.add(new Word("Mandarin", WORD_TYPE.NOUN, "the main dialect of Chinese spoken in China.", HARD));
                wordList.add(new Word("physicists", WORD_TYPE.NOUN, "specialists in the science of matter and energy and their interactions.", HARD));
                wordList.add(new Word("Einstein", WORD_TYPE.NOUN, "a mathematical genius.", HARD));
                wordList.add(new Word("tremulous", WORD_TYPE.ADJECTIVE, "quivering : shaking.", HARD));
                wordList.add(new Word("aperture", WORD_TYPE.NOUN, "the opening in a photographic lens that admits the light passing through.", HARD));
                wordList.add(new Word("prodigious", WORD_TYPE.ADJECTIVE, "enormous, immense.", HARD));
                wordList.add(new Word("Stilton", WORD_TYPE.NOUN, "a blue-veined cheese with wrinkled rind made of whole cows' milk enriched with cream and usually aged two years.", HARD));
                wordList.add(new Word("unscrupulous", WORD_TYPE.ADJECTIVE, "lacking or exhibiting a lack of moral principles.", HARD));
                wordList.add(new Word("concussion", WORD_TYPE.NOUN, "a jarring injury of the brain resulting in disturbance of cerebral function and sometimes marked by permanent damage.", HARD));
                wordList.add(new Word("legitimately", WORD_TYPE.ADVERB, "according to law or rules.", HARD));
                wordList.add(new Word("vagabonds", WORD_TYPE.NOUN, "individuals who wander about from place to place.", HARD));
                wordList.add(new Word("affectionately", WORD_TYPE.ADVERB, "in a loving or fond manner.", HARD));
                wordList.add(new Word("habanero", WORD_TYPE.NOUN, "a very hot roundish chili pepper that is usually orange when mature.", HARD));
                wordList.add(new Word("overweening", WORD_TYPE.ADJECTIVE, "excessive, exaggerated, unrestrained.", HARD));
                wordList.add(new Word("vengeance", WORD_TYPE.NOUN, "infliction of punishment in return for an injury or offense.", HARD));
                wordList.add(new Word("gladiatorial", WORD_TYPE.ADJECTIVE, "of, relating to or suggestive of persons in ancient Rome who fought against other people or wild animals for the entertainment of the public.", HARD));
                wordList.add(new Word("semaphore", WORD_TYPE.NOUN, "a system of visual signaling as between ships  in which the sender holds a flag in each hand and moves his or her arms to different positions according to a code alphabet.", HARD));
                wordList.add(new Word("inconceivable", WORD_TYPE.ADJECTIVE, "falling outside the limit of what can be comprehended, accepted as true or tolerated.", HARD));
                wordList.add(new Word("pilgrimages", WORD_TYPE.NOUN, "trips taken to visit a place of historic or sentimental interest or to participate in a specific event or for a definite purpose.", HARD));
                wordList.add(new Word("Holocaust", WORD_TYPE.NOUN, "the mass slaughter of European civilians and especially Jews by theNazis during World War II.", HARD));
                wordList.add(new Word("nuisance", WORD_TYPE.NOUN, "something that is disagreeable or troublesome : an annoyance.", HARD));
                wordList.add(new Word("enervating", WORD_TYPE.VERB, "lessening the nerve, vitality or strength of.", HARD));
                wordList.add(new Word("sanctum", WORD_TYPE.NOUN, "a study, office or place of retreat where one is free from intrusion.", HARD));
                wordList.add(new Word("undulating", WORD_TYPE.ADJECTIVE, "rising and falling in waves : fluctuating.", HARD));
                wordList.add(new Word("Jacobean", WORD_TYPE.ADJECTIVE, "of or relating to James I of England, his reign or his times.", HARD));
                wordList.add(new Word("hypotenuse", WORD_TYPE.NOUN, "the side of a right-angled triangle that is opposite the right angle.", HARD));
                wordList.add(new Word("machete", WORD_TYPE.NOUN, "a large, heavy knife usually made with a blade often two or three feet in length.", HARD));
                wordList.add(new Word("silhouetted", WORD_TYPE.VERB, "projected upon a background like an outline of a person or thing.", HARD));
                wordList.add(new Word("conflagration", WORD_TYPE.NOUN, "a large disastrous fire involving many buildings.", HARD));
                wordList.add(new Word("churlish", WORD_TYPE.ADJECTIVE, "rude.", HARD));
                wordList.add(new Word("mandrill", WORD_TYPE.NOUN, "a large, fierce baboon of western Africa with the male having blue ridges on each side of the red-bridged nose.", HARD));
                wordList.add(new Word("ascetic", WORD_TYPE.ADJECTIVE, "self-denying : austere.", HARD));
                wordList.add(new Word("pugnacious", WORD_TYPE.ADJECTIVE, "having an assertive, hostile or combative nature : aggressive.", HARD));
                wordList.add(new Word("gesticulations", WORD_TYPE.NOUN, "expressive motions of the body or limbs.", HARD));
                wordList.add(new Word("interminableness", WORD_TYPE.NOUN, "the state or quality of having no end or being drawn out to the point of boredom.", HARD));
                wordList.add(new Word("potentialities", WORD_TYPE.NOUN, "things that have a possibility for changing or developing into a state of reality.", HARD));
                wordList.add(new Word("decrepitude", WORD_TYPE.NOUN, "a state of decay or ruin.", HARD));
                wordList.add(new Word("promulgate", WORD_TYPE.VERB, "to make widely known through speech or writing : announce.", HARD));
                wordList.add(new Word("constabulary", WORD_TYPE.NOUN, "a body of police officers as of a particular town, district, country.", HARD));
                wordList.add(new Word("recusant", WORD_TYPE.ADJECTIVE, "refusing to submit to authority.", HARD));
                wordList.add(new Word("syncope", WORD_TYPE.NOUN, "loss of consciousness resulting from arrest of the blood supply to the brain : faint.", HARD));
                wordList.add(new Word("pirouetted", WORD_TYPE.VERB, "performed a full turn on the toe or ball of one foot in ballet.", HARD));
                wordList.add(new Word("crustaceans", WORD_TYPE.NOUN, "animals belonging to a large class of invertebrates comprising the majority of the marine or freshwater arthropods as lobsters, shrimps, crabs and barnacles.", HARD));
                wordList.add(new Word("eucalyptus", WORD_TYPE.NOUN, "an evergreen tree or shrub mostly native to western Australia that provides wood, oil and other products.", HARD));
                wordList.add(new Word("moiety", WORD_TYPE.NOUN, "one of the portions into which something is divided : component, part.", HARD));
                wordList.add(new Word("remonstrance", WORD_TYPE.NOUN, "an act or instance of saying or pleading in protest or opposition.", HARD));
                wordList.add(new Word("tetanus", WORD_TYPE.NOUN, "an acute infectious disease characterized by prolonged spasms of voluntary muscles and especially of the jaw muscles.", HARD));
                wordList.add(new Word("Cotswold", WORD_TYPE.NOUN, "a sheep of an English breed of large long-wooled sheep.", HARD));
                wordList.add(new Word("pertinacity", WORD_TYPE.NOUN, "the quality or state of being stubbornly unshakable.", HARD));
                wordList.add(new Word("cayenne", WORD_TYPE.NOUN, "a very hot powder made by drying and grinding the whole fruits or the seeds of several hot peppers.", HARD));
                wordList.add(new Word("Lilliput", WORD_TYPE.ADJECTIVE, "extremely small.", HARD));
                wordList.add(new Word("patronymic", WORD_TYPE.NOUN, "a name derived from that of the father or his ancestor usually by the addition of a prefix or suffix.", HARD));
                wordList.add(new Word("castellated", WORD_TYPE.ADJECTIVE, "built or formed like a castle.", HARD));
                wordList.add(new Word("ebullience", WORD_TYPE.NOUN, "high spirits : enthusiasm.", HARD));
                wordList.add(new Word("phosphine", WORD_TYPE.NOUN, "a colorless very poisonous gaseous compound that may ignite spontaneously when mixed with air or oxygen and that is a weaker base than ammonia.", HARD));
                wordList.add(new Word("nautilus", WORD_TYPE.NOUN, "any of several cephalopod mollusks of the southern Pacific and Indian Oceans with a spiral chambered shell that is pearly on the inside.", HARD));
                wordList.add(new Word("pterodactyl", WORD_TYPE.NOUN, "any of numerous extinct flying reptiles having no feathers, a wing membrane, and a tail usually rather short but sometimes expanded and resembling a rudder.", HARD));
                wordList.add(new Word("aspidistra", WORD_TYPE.NOUN, "any plant of a genus of Asian herbs with large pointed leaves and flowers in sets of four borne close to the ground.", HARD));
                wordList.add(new Word("chevalier", WORD_TYPE.NOUN, "a member of the lowest rank of a French order of merit.", HARD));
                wordList.add(new Word("toccata", WORD_TYPE.NOUN, "a brilliant musical composition usually for pipe organ or harpsichord, in free fantasia style, and usually with many equal-timed notes in rapid movement.", HARD));
                wordList.add(new Word("rheumatic", WORD_TYPE.ADJECTIVE, "of or relating to any of numerous conditions characterized by inflammation or pain in muscles, joints or fibrous tissue.", HARD));
                wordList.add(new Word("tumulus", WORD_TYPE.NOUN, "a small artificial hill or mound as over a grave.", HARD));
                wordList.add(new Word("gendarme", WORD_TYPE.NOUN, "a European police officer, especially one from France.", HARD));
                wordList.add(new Word("malacca", WORD_TYPE.NOUN, "the often spotted, slender woody stem of an Asian rattan palm used especially for walking sticks and umbrella handles.", HARD));
                wordList.add(new Word("Huguenot", WORD_TYPE.NOUN, "a French Protestant in the 16th and 17th centuries.", HARD));
                wordList.add(new Word("phrenologists", WORD_TYPE.NOUN, "those versed in the study of the shape of the skull based on the belief that it indicates a person's mental faculties and character.", HARD));
                wordList.add(new Word("reveille", WORD_TYPE.NOUN, "a signal usually sounded by bugle at about sunrise summoning soldiers or sailors to the day\u2019s duties.", HARD));
                wordList.add(new Word("ague", WORD_TYPE.NOUN, "a fever resembling malaria marked by sudden attacks of chills, fever and sweating that recur at regular intervals.", HARD));
                wordList.add(new Word("netsuke", WORD_TYPE.NOUN, "a small object carved in wood or ivory or made of metal used by the Japanese as a toggle to fasten a small pouch or purse to the kimono sash.", HARD));
                wordList.add(new Word("supererogation", WORD_TYPE.NOUN, "the act of performing more than is necessary to complete an undertaking.", HARD));
                wordList.add(new Word("wallah", WORD_TYPE.NOUN, "a person who is associated with a particular type of work or who performs a specific duty or service.", HARD));
                // Without this break, control would fall through into the ANTONYMS case and append
                // all antonym entries after the plain words. A later lookup would then meet
                // entries whose definition is empty.
                break;
            // The antonym mode uses the six-argument constructor with an empty definition, null
            // homonym and null synonym, and only the antonym slot filled with a new Word. Each
            // entry added in this case has a non-null antonym, which getByText's ANTONYMS branch
            // needs because it calls getText on that field. Since no part of speech is given,
            // wordType keeps its NOUN default.
            case ANTONYMS:
                // Worked example: this entry has text "add", difficulty EASY and an antonym Word
                // whose text is "subtract". getByText("add") and getByText("subtract") both return
                // this entry, because the ANTONYMS branch accepts a match on either side. The
                // partner Word itself is never returned: it is not in wordList and its own antonym
                // field is null.
                wordList.add(new Word("add", "", null, null, new Word("subtract"), EASY));
                wordList.add(new Word("above", "", null, null, new Word("below"), EASY));
                wordList.add(new Word("after", "", null, null, new Word("before"), EASY));
                wordList.add(new Word("awake", "", null, null, new Word("asleep"), EASY));
                wordList.add(new Word("bad", "", null, null, new Word("good"), EASY));
                wordList.add(new Word("better", "", null, null, new Word("worse"), EASY));
                wordList.add(new Word("big", "", null, null, new Word("little"), EASY));
                wordList.add(new Word("birth", "", null, null, new Word("death"), EASY));
                wordList.add(new Word("boy", "", null, null, new Word("girl"), EASY));
                wordList.add(new Word("clean", "", null, null, new Word("dirty"), EASY));
                wordList.add(new Word("close", "", null, null, new Word("open"), EASY));
                wordList.add(new Word("cold", "", null, null, new Word("hot"), EASY));
                wordList.add(new Word("end", "", null, null, new Word("begin"), EASY));
                // Worked example of first-match order: "light" is the partner of both "dark" here
                // and "heavy" a few lines below. getByText("light") reaches this entry first, so
                // it always returns the "dark" entry and never the "heavy" one.
                wordList.add(new Word("dark", "", null, null, new Word("light"), EASY));
                wordList.add(new Word("day", "", null, null, new Word("night"), EASY));
                wordList.add(new Word("even", "", null, null, new Word("odd"), EASY));
                wordList.add(new Word("fail", "", null, null, new Word("pass"), EASY));
                wordList.add(new Word("false", "", null, null, new Word("true"), EASY));
                // "sink" is also the partner of "rise" further down. getByText("sink") returns
                // this "float" entry because it comes first in the list.
                wordList.add(new Word("float", "", null, null, new Word("sink"), EASY));
                wordList.add(new Word("east", "", null, null, new Word("west"), EASY));
                wordList.add(new Word("fat", "", null, null, new Word("skinny"), EASY));
                wordList.add(new Word("hungry", "", null, null, new Word("full"), EASY));
                wordList.add(new Word("gentle", "", null, null, new Word("rough"), EASY));
                wordList.add(new Word("happy", "", null, null, new Word("sad"), EASY));
                wordList.add(new Word("hard", "", null, null, new Word("soft"), EASY));
                wordList.add(new Word("heavy", "", null, null, new Word("light"), EASY));
                wordList.add(new Word("high", "", null, null, new Word("low"), EASY));
                wordList.add(new Word("in", "", null, null, new Word("out"), EASY));
                // Pairs can appear in both directions, such as "last"/"first" here and
                // "first"/"last" in the MEDIUM tier. They are separate Word objects with no link
                // between them. A lookup of either text stops at whichever of the two entries
                // comes first.
                wordList.add(new Word("last", "", null, null, new Word("first"), EASY));
                wordList.add(new Word("laugh", "", null, null, new Word("cry"), EASY));
                wordList.add(new Word("learn", "", null, null, new Word("teach"), EASY));
                wordList.add(new Word("less", "", null, null, new Word("more"), EASY));
                wordList.add(new Word("lie", "", null, null, new Word("truth"), EASY));
                wordList.add(new Word("long", "", null, null, new Word("short"), EASY));
                wordList.add(new Word("loose", "", null, null, new Word("tight"), EASY));
                wordList.add(new Word("lost", "", null, null, new Word("found"), EASY));
                wordList.add(new Word("love", "", null, null, new Word("hate"), EASY));
                wordList.add(new Word("north", "", null, null, new Word("south"), EASY));
                wordList.add(new Word("on", "", null, null, new Word("off"), EASY));
                wordList.add(new Word("over", "", null, null, new Word("under"), EASY));
                wordList.add(new Word("play", "", null, null, new Word("work"), EASY));
                wordList.add(new Word("polite", "", null, null, new Word("rude"), EASY));
                wordList.add(new Word("poor", "", null, null, new Word("rich"), EASY));
                wordList.add(new Word("present", "", null, null, new Word("absent"), EASY));
                wordList.add(new Word("top", "", null, null, new Word("bottom"), EASY));
                wordList.add(new Word("quick", "", null, null, new Word("slow"), EASY));
                wordList.add(new Word("raise", "", null, null, new Word("lower"), EASY));
                wordList.add(new Word("right", "", null, null, new Word("wrong"), EASY));
                wordList.add(new Word("rise", "", null, null, new Word("sink"), EASY));
                wordList.add(new Word("rough", "", null, null, new Word("smooth"), EASY));
                wordList.add(new Word("same", "", null, null, new Word("different"), EASY));
                wordList.add(new Word("sell", "", null, null, new Word("buy"), EASY));
                wordList.add(new Word("short", "", null, null, new Word("long"), EASY));
                wordList.add(new Word("sour", "", null, null, new Word("sweet"), EASY));
                wordList.add(new Word("start", "", null, null, new Word("stop"), EASY));
                wordList.add(new Word("stay", "", null, null, new Word("leave"), EASY));
                wordList.add(new Word("stop", "", null, null, new Word("go"), EASY));
                wordList.add(new Word("strong", "", null, null, new Word("weak"), EASY));
                wordList.add(new Word("teacher", "", null, null, new Word("student"), EASY));
                wordList.add(new Word("tidy", "", null, null, new Word("messy"), EASY));
                wordList.add(new Word("true", "", null, null, new Word("false"), EASY));
                wordList.add(new Word("ugly", "", null, null, new Word("beautiful"), EASY));
                wordList.add(new Word("up", "", null, null, new Word("down"), EASY));
                wordList.add(new Word("white", "", null, null, new Word("black"), EASY));
                wordList.add(new Word("wild", "", null, null, new Word("tame"), EASY));
                wordList.add(new Word("win", "", null, null, new Word("lose"), EASY));
                wordList.add(new Word("well", "", null, null, new Word("sick"), EASY));
                wordList.add(new Word("wet", "", null, null, new Word("dry"), EASY));
                wordList.add(new Word("young", "", null, null, new Word("old"), EASY));
                // Repeated pairs also occur: "big"/"little" and "day"/"night" appear again after
                // this line, with the same difficulty. getByText returns the earlier copy for
                // either word, so the later copy can only be reached by iterating getWordList.
                wordList.add(new Word("all", "", null, null, new Word("none"), EASY));
                wordList.add(new Word("big", "", null, null, new Word("little"), EASY));
                wordList.add(new Word("day", "", null, null, new Word("night"), EASY));
                wordList.add(new Word("fake", "", null, null, new Word("real"), EASY));
                wordList.add(new Word("up", "", null, null, new Word("down"), EASY));
                // Some texts in this block begin with a space. Lookups compare with equals and
                // never trim, so these entries are found only when the caller passes exactly the
                // same string, including the space.
                wordList.add(new Word("near", "", null, null, new Word(" far"), EASY));
                wordList.add(new Word(" loud", "", null, null, new Word(" quiet"), EASY));
                wordList.add(new Word("best", "", null, null, new Word("worst"), EASY));
                wordList.add(new Word("give", "", null, null, new Word(" take"), EASY));
                wordList.add(new Word("in", "", null, null, new Word(" out"), EASY));
                wordList.add(new Word(" stop", "", null, null, new Word(" go"), EASY));
                wordList.add(new Word(" fast", "", null, null, new Word(" slow"), EASY));
                wordList.add(new Word(" wet", "", null, null, new Word("dry"), EASY));
                wordList.add(new Word(" up", "", null, null, new Word("down"), EASY));
                wordList.add(new Word("good", "", null, null, new Word("bad"), EASY));
                wordList.add(new Word(" hot", "", null, null, new Word(" cold"), EASY));
                wordList.add(new Word(" give", "", null, null, new Word(" take"), EASY));
                wordList.add(new Word(" pull", "", null, null, new Word(" push"), EASY));
                wordList.add(new Word(" young", "", null, null, new Word("old"), EASY));
                // "add"/"subtract" appears again here, as MEDIUM. getByText("add") still returns
                // the EASY entry above, because the scan stops at the first match. Code that
                // chooses pairs by difficulty has to read the list, not call getByText.
                wordList.add(new Word("add", "", null, null, new Word("subtract"), MEDIUM));
                wordList.add(new Word("answer", "", null, null, new Word("question"), MEDIUM));
                wordList.add(new Word("beginning", "", null, null, new Word("end"), MEDIUM));
                wordList.add(new Word("create", "", null, null, new Word("destroy"), MEDIUM));
                wordList.add(new Word("more", "", null, null, new Word(" less"), MEDIUM));
                wordList.add(new Word("first", "", null, null, new Word(" last"), MEDIUM));
                wordList.add(new Word("real", "", null, null, new Word(" make-believe"), MEDIUM));
                wordList.add(new Word("left", "", null, null, new Word(" right"), MEDIUM));
                wordList.add(new Word("easy", "", null, null, new Word("difficult"), MEDIUM));
                wordList.add(new Word("remember", "", null, null, new Word("forget"), MEDIUM));
                wordList.add(new Word("question", "", null, null, new Word(" answer"), MEDIUM));
                wordList.add(new Word("hello", "", null, null, new Word(" goodbye"), MEDIUM));
                wordList.add(new Word("listen", "", null, null, new Word("ignore"), MEDIUM));
                wordList.add(new Word("cloudy", "", null, null, new Word(" sunny"), MEDIUM));
                wordList.add(new Word("harm", "", null, null, new Word(" benefit"), MEDIUM));
                wordList.add(new Word("east", "", null, null, new Word("west"), MEDIUM));
                wordList.add(new Word("even", "", null, null, new Word("odd"), MEDIUM));
                wordList.add(new Word("forward", "", null, null, new Word("backward"), MEDIUM));
                wordList.add(new Word("most", "", null, null, new Word(" least"), MEDIUM));
                wordList.add(new Word("male", "", null, null, new Word(" female"), MEDIUM));
                wordList.add(new Word("straight", "", null, null, new Word(" bent"), MEDIUM));
                wordList.add(new Word("loose", "", null, null, new Word("tight"), MEDIUM));
                wordList.add(new Word("part", "", null, null, new Word("whole"), MEDIUM));
                wordList.add(new Word("north", "", null, null, new Word(" south"), MEDIUM));
                wordList.add(new Word("shiny", "", null, null, new Word(" dull"), MEDIUM));
                wordList.add(new Word("invisible", "", null, null, new Word("visible"), MEDIUM));
                wordList.add(new Word("tomorrow", "", null, null, new Word(" yesterday"), MEDIUM));
                wordList.add(new Word("upper-case", "", null, null, new Word("lower-case"), MEDIUM));
                // The HARD tier of antonyms starts here and runs to the end of the case. Several
                // pairs from earlier tiers show up again in reverse or repeated form, for example
                // "destroy"/"create" after "create"/"destroy", and "innocent"/"guilty" next to
                // "guilty"/"innocent".
                wordList.add(new Word("idle", "", null, null, new Word("active"), HARD));
                wordList.add(new Word("afraid", "", null, null, new Word("confident"), HARD));
                wordList.add(new Word("ancient", "", null, null, new Word("modern"), HARD));
                wordList.add(new Word("arrive", "", null, null, new Word("depart"), HARD));
                wordList.add(new Word("achieve", "", null, null, new Word("fail"), HARD));
                wordList.add(new Word("arrogant", "", null, null, new Word("humble"), HARD));
                wordList.add(new Word("ascend", "", null, null, new Word("descend"), HARD));
                wordList.add(new Word("attack", "", null, null, new Word("defend"), HARD));
                wordList.add(new Word("blunt", "", null, null, new Word("sharp"), HARD));
                wordList.add(new Word("brave", "", null, null, new Word("cowardly"), HARD));
                wordList.add(new Word("cautious", "", null, null, new Word("careless"), HARD));
                wordList.add(new Word("complex", "", null, null, new Word("simple"), HARD));
                wordList.add(new Word("compliment", "", null, null, new Word("insult"), HARD));
                wordList.add(new Word("crazy", "", null, null, new Word("sane"), HARD));
                wordList.add(new Word("crooked", "", null, null, new Word("straight"), HARD));
                wordList.add(new Word("decrease", "", null, null, new Word("increase"), HARD));
                wordList.add(new Word("demand", "", null, null, new Word("supply"), HARD));
                wordList.add(new Word("destroy", "", null, null, new Word("create"), HARD));
                wordList.add(new Word("divide", "", null, null, new Word("unite"), HARD));
                wordList.add(new Word("drunk", "", null, null, new Word("sober"), HARD));
                wordList.add(new Word("expand", "", null, null, new Word("contract"), HARD));
                wordList.add(new Word("freeze", "", null, null, new Word("boil"), HARD));
                wordList.add(new Word("full", "", null, null, new Word("empty"), HARD));
                wordList.add(new Word("generous", "", null, null, new Word("stingy"), HARD));
                wordList.add(new Word("giant", "", null, null, new Word("dwarf"), HARD));
                wordList.add(new Word("gloomy", "", null, null, new Word("cheerful"), HARD));
                wordList.add(new Word("guilty", "", null, null, new Word("innocent"), HARD));
                // Worked example: "hire"/"fire" here and "fire"/"hire" further down both contain
                // the text "fire". getByText("fire") scans in order, meets this entry first
                // through its antonym, and returns the "hire" entry, not the one whose own text is
                // "fire".
                wordList.add(new Word("hire", "", null, null, new Word("fire"), HARD));
                wordList.add(new Word("include", "", null, null, new Word("exclude"), HARD));
                wordList.add(new Word("individual", "", null, null, new Word("group"), HARD));
                wordList.add(new Word("innocent", "", null, null, new Word("guilty"), HARD));
                wordList.add(new Word("knowledge", "", null, null, new Word("ignorance"), HARD));
                wordList.add(new Word("liquid", "", null, null, new Word("solid"), HARD));
                wordList.add(new Word("major", "", null, null, new Word("minor"), HARD));
                wordList.add(new Word("marvelous", "", null, null, new Word("terrible"), HARD));
                wordList.add(new Word("mature", "", null, null, new Word("immature"), HARD));
                wordList.add(new Word("maximum", "", null, null, new Word("minimum"), HARD));
                wordList.add(new Word("noisy", "", null, null, new Word("quiet"), HARD));
                wordList.add(new Word("optimist", "", null, null, new Word("pessimist"), HARD));
                wordList.add(new Word("ordinary", "", null, null, new Word("extraordinary"), HARD));
                wordList.add(new Word("partial", "", null, null, new Word("complete"), HARD));
                wordList.add(new Word("passive", "", null, null, new Word("active"), HARD));
                wordList.add(new Word("permanent", "", null, null, new Word("unstable"), HARD));
                wordList.add(new Word("plentiful", "", null, null, new Word("sparse"), HARD));
                wordList.add(new Word("positive", "", null, null, new Word("negative"), HARD));
                wordList.add(new Word("powerful", "", null, null, new Word("weak"), HARD));
                wordList.add(new Word("praise", "", null, null, new Word("criticism"), HARD));
                wordList.add(new Word("private", "", null, null, new Word("public"), HARD));
                wordList.add(new Word("problem", "", null, null, new Word("solution"), HARD));
                wordList.add(new Word("professional", "", null, null, new Word("amateur"), HARD));
                wordList.add(new Word("profit", "", null, null, new Word("loss"), HARD));
                wordList.add(new Word("quality", "", null, null, new Word("inferiority"), HARD));
                wordList.add(new Word("random", "", null, null, new Word("specific"), HARD));
                wordList.add(new Word("rigid", "", null, null, new Word("flexible"), HARD));
                wordList.add(new Word("segregate", "", null, null, new Word("integrate"), HARD));
                wordList.add(new Word("shame", "", null, null, new Word("honor"), HARD));
                wordList.add(new Word("simple", "", null, null, new Word("complicated"), HARD));
                wordList.add(new Word("single", "", null, null, new Word("married"), HARD));
                wordList.add(new Word("strength", "", null, null, new Word("weakness"), HARD));
                wordList.add(new Word("sunny", "", null, null, new Word("cloudy"), HARD));
                wordList.add(new Word("superb", "", null, null, new Word("awful"), HARD));
                wordList.add(new Word("temporary", "", null, null, new Word("permanent"), HARD));
                wordList.add(new Word("timid", "", null, null, new Word("bold"), HARD));
                wordList.add(new Word("toward", "", null, null, new Word("away"), HARD));
                wordList.add(new Word("tragic", "", null, null, new Word("comic"), HARD));
                wordList.add(new Word("transparent", "", null, null, new Word("opaque"), HARD));
                wordList.add(new Word("triumph", "", null, null, new Word("defeat"), HARD));
                wordList.add(new Word("union", "", null, null, new Word("separation"), HARD));
                wordList.add(new Word("unique", "", null, null, new Word("common"), HARD));
                wordList.add(new Word("upset", "", null, null, new Word("relaxed"), HARD));
                wordList.add(new Word("urge", "", null, null, new Word("deter"), HARD));
                wordList.add(new Word("vacant", "", null, null, new Word("occupied"), HARD));
                wordList.add(new Word("vague", "", null, null, new Word("definite"), HARD));
                wordList.add(new Word("vertical", "", null, null, new Word("horizontal"), HARD));
                wordList.add(new Word("villain", "", null, null, new Word("hero"), HARD));
                wordList.add(new Word("visible", "", null, null, new Word("invisible"), HARD));
                wordList.add(new Word("wax", "", null, null, new Word("wane"), HARD));
                wordList.add(new Word("wealth", "", null, null, new Word("poverty"), HARD));
                wordList.add(new Word("attract", "", null, null, new Word("repel"), HARD));
                wordList.add(new Word("increase", "", null, null, new Word(" decrease"), HARD));
                wordList.add(new Word("cause", "", null, null, new Word(" effect"), HARD));
                wordList.add(new Word("fact", "", null, null, new Word(" fiction"), HARD));
                wordList.add(new Word("similar", "", null, null, new Word(" different"), HARD));
                wordList.add(new Word("future", "", null, null, new Word("past"), HARD));
                wordList.add(new Word("simple", "", null, null, new Word(" complex"), HARD));
                wordList.add(new Word("certain", "", null, null, new Word("doubtful"), HARD));
                wordList.add(new Word("majority", "", null, null, new Word("minority"), HARD));
                wordList.add(new Word("problem", "", null, null, new Word(" solution"), HARD));
                wordList.add(new Word("multiply", "", null, null, new Word(" divide"), HARD));
                wordList.add(new Word("common", "", null, null, new Word(" rare"), HARD));
                wordList.add(new Word("probable", "", null, null, new Word("unlikely"), HARD));
                wordList.add(new Word("stimulus", "", null, null, new Word("response"), HARD));
                // Because the earlier "hire" entry already matches "fire" through its antonym,
                // getByText cannot return this entry for either "fire" or "hire". It stays visible
                // only through getWordList.
                wordList.add(new Word("fire", "", null, null, new Word("hire"), HARD));
                wordList.add(new Word("lead", "", null, null, new Word("follow"), HARD));
                wordList.add(new Word("rise", "", null, null, new Word("fall"), HARD));
                wordList.add(new Word("positive", "", null, null, new Word("negative"), HARD));
                wordList.add(new Word("guilty", "", null, null, new Word("innocent"), HARD));
                // Ends the antonym block. Without it, execution would fall into the HOMONYMS case
                // and mix capitalized homonym entries into this list.
                break;
            // The homonym mode uses the five-argument constructor, which takes no difficulty.
            // Every entry here therefore keeps Word's default difficulty of EASY and default
            // wordType of NOUN. Each entry added in this case has a non-null homonym, which
            // getByText's HOMONYMS branch depends on.
            case HOMONYMS:
                // Worked example: this entry has text "Ad", an empty definition and a homonym Word
                // "Add"; its synonym and antonym are null. getByText("Add") returns this entry
                // through its homonym. getByText("ad") returns null, because all texts in this
                // block are capitalized and the comparison is case-sensitive.
                wordList.add(new Word("Ad", "", new Word("Add"), null,null ));
                wordList.add(new Word("Aerie", "", new Word("Airy"), null,null ));
                wordList.add(new Word("Ail", "", new Word("Ale"), null,null ));
                // "Air"/"Heir" here and "Heir"/"Air" later are independent entries.
                // getByText("Heir") returns this "Air" entry, since it comes first and matches on
                // its homonym. The later "Heir" entry is never the result of a lookup for either
                // word.
                wordList.add(new Word("Air", "", new Word("Heir"), null,null ));
                wordList.add(new Word("Aisle", "", new Word("Isle"), null,null ));
                wordList.add(new Word("All", "", new Word("Awl"), null,null ));
                wordList.add(new Word("Allowed", "", new Word("Aloud"), null,null ));
                wordList.add(new Word("Altar", "", new Word("Alter"), null,null ));
                wordList.add(new Word("Arc", "", new Word("Ark"), null,null ));
                wordList.add(new Word("Ascent", "", new Word("Assent"), null,null ));
                // "Ate"/"Eight" here and "Eight"/"Ate" further on form another mirrored pair, as
                // do "Aisle"/"Isle", "Aye"/"Eye" and many more. In each such pair the first one in
                // the list is the only one getByText returns.
                wordList.add(new Word("Ate", "", new Word("Eight"), null,null ));
                wordList.add(new Word("Attendance", "", new Word("Attendants"), null,null ));
                wordList.add(new Word("Axes", "", new Word("Axis"), null,null ));
                wordList.add(new Word("Aye", "", new Word("Eye"), null,null ));
                wordList.add(new Word("Bail", "", new Word("Bale"), null,null ));
                wordList.add(new Word("Baited", "", new Word("Bated"), null,null ));
                wordList.add(new Word("Bald", "", new Word("Bawled"), null,null ));
                wordList.add(new Word("Ball", "", new Word("Bawl"), null,null ));
                wordList.add(new Word("Band", "", new Word("Banned"), null,null ));
                wordList.add(new Word("Bard", "", new Word("Barred"), null,null ));
                wordList.add(new Word("Bare", "", new Word("Bear"), null,null ));
                wordList.add(new Word("Baron", "", new Word("Barren"), null,null ));
                wordList.add(new Word("Base", "", new Word("Bass"), null,null ));
                wordList.add(new Word("Based", "", new Word("Baste"), null,null ));
                wordList.add(new Word("Be", "", new Word("Bee"), null,null ));
                wordList.add(new Word("Beach", "", new Word("Beech"), null,null ));
                wordList.add(new Word("Beat", "", new Word("Beet"), null,null ));
                wordList.add(new Word("Beer", "", new Word("Bier"), null,null ));
                wordList.add(new Word("Bell", "", new Word("Belle"), null,null ));
                wordList.add(new Word("Berry", "", new Word("Bury"), null,null ));
                wordList.add(new Word("Berth", "", new Word("Birth"), null,null ));
                wordList.add(new Word("Billed", "", new Word("Build"), null,null ));
                wordList.add(new Word("Blew", "", new Word("Blue"), null,null ));
                wordList.add(new Word("Bloc", "", new Word("Block"), null,null ));
                wordList.add(new Word("Boar", "", new Word("Bore"), null,null ));
                wordList.add(new Word("Board", "", new Word("Bored"), null,null ));
                wordList.add(new Word("Boarder", "", new Word("Border"), null,null ));
                wordList.add(new Word("Bold", "", new Word("Bowled"), null,null ));
                wordList.add(new Word("Bolder", "", new Word("Boulder"), null,null ));
                wordList.add(new Word("Born", "", new Word("Borne"), null,null ));
                wordList.add(new Word("Burro", "", new Word("Burrow"), null,null ));
                // Linked words need not be a single spelling pair read one way. "Bough"/"Bow" is
                // stored only in this direction, so getByText("Bow") returns this entry, the same
                // result as getByText("Bough").
                wordList.add(new Word("Bough", "", new Word("Bow"), null,null ));
                wordList.add(new Word("Braid", "", new Word("Brayed"), null,null ));
                wordList.add(new Word("Brake", "", new Word("Break"), null,null ));
                wordList.add(new Word("Bread", "", new Word("Bred"), null,null ));
                wordList.add(new Word("Brewed", "", new Word("Brood"), null,null ));
                wordList.add(new Word("Brews", "", new Word("Bruise"), null,null ));
                wordList.add(new Word("Bridal", "", new Word("Bridle"), null,null ));
                wordList.add(new Word("Broach", "", new Word("Brooch"), null,null ));
                wordList.add(new Word("Brows", "", new Word("Browse"), null,null ));
                wordList.add(new Word("But", "", new Word("Butt"), null,null ));
                wordList.add(new Word("Buy", "", new Word("Bye"), null,null ));
                wordList.add(new Word("Caddie", "", new Word("Caddy"), null,null ));
                wordList.add(new Word("Callous", "", new Word("Callus"), null,null ));
                wordList.add(new Word("Canon", "", new Word("Cannon"), null,null ));
                wordList.add(new Word("Canter", "", new Word("Cantor"), null,null ));
                wordList.add(new Word("Canvas", "", new Word("Canvass"), null,null ));
                wordList.add(new Word("Carat", "", new Word("Carrot"), null,null ));
                wordList.add(new Word("Carol", "", new Word("Carrel"), null,null ));
                wordList.add(new Word("Cast", "", new Word("Caste"), null,null ));
                wordList.add(new Word("Cede", "", new Word("Seed"), null,null ));
                wordList.add(new Word("Ceiling", "", new Word("Sealing"), null,null ));
                wordList.add(new Word("Cell", "", new Word("Sell"), null,null ));
                wordList.add(new Word("Cellar", "", new Word("Seller"), null,null ));
                wordList.add(new Word("Censor", "", new Word("Sensor"), null,null ));
                wordList.add(new Word("Cent", "", new Word("Scent"), null,null ));
                wordList.add(new Word("Cereal", "", new Word("Serial"), null,null ));
                wordList.add(new Word("Cession", "", new Word("Session"), null,null ));
                wordList.add(new Word("Chance", "", new Word("Chants"), null,null ));
                wordList.add(new Word("Chased", "", new Word("Chaste"), null,null ));
                wordList.add(new Word("Cheap", "", new Word("Cheep"), null,null ));
                wordList.add(new Word("Chews", "", new Word("Choose"), null,null ));
                wordList.add(new Word("Chic", "", new Word("Sheik"), null,null ));
                wordList.add(new Word("Chilli", "", new Word("Chilly"), null,null ));
                wordList.add(new Word("Choir", "", new Word("Quire"), null,null ));
                wordList.add(new Word("Choral", "", new Word("Coral"), null,null ));
                wordList.add(new Word("Chord", "", new Word("Cored"), null,null ));
                wordList.add(new Word("Chute", "", new Word("Shoot"), null,null ));
                wordList.add(new Word("Cite", "", new Word("Sight"), null,null ));
                wordList.add(new Word("Clause", "", new Word("Claws"), null,null ));
                wordList.add(new Word("Close", "", new Word("Clothes"), null,null ));
                wordList.add(new Word("Coarse", "", new Word("Course"), null,null ));
                wordList.add(new Word("Colonel", "", new Word("Kernel"), null,null ));
                wordList.add(new Word("Complement", "", new Word("Compliment"), null,null ));
                wordList.add(new Word("Council", "", new Word("Counsel"), null,null ));
                wordList.add(new Word("Coward", "", new Word("Cowered"), null,null ));
                wordList.add(new Word("Creak", "", new Word("Creek"), null,null ));
                wordList.add(new Word("Crewel", "", new Word("Cruel"), null,null ));
                wordList.add(new Word("Crews", "", new Word("Cruise"), null,null ));
                wordList.add(new Word("Cue", "", new Word("Queue"), null,null ));
                wordList.add(new Word("Currant", "", new Word("Current"), null,null ));
                wordList.add(new Word("Cygnet", "", new Word("Signet"), null,null ));
                wordList.add(new Word("Cymbal", "", new Word("Symbol"), null,null ));
                wordList.add(new Word("Days", "", new Word("Daze"), null,null ));
                wordList.add(new Word("Dear", "", new Word("Deer"), null,null ));
                wordList.add(new Word("Dense", "", new Word("Dents"), null,null ));
                wordList.add(new Word("Desert", "", new Word("Dessert"), null,null ));
                wordList.add(new Word("Dew", "", new Word("Due"), null,null ));
                wordList.add(new Word("Die", "", new Word("Dye"), null,null ));
                wordList.add(new Word("Disburse", "", new Word("Disperse"), null,null ));
                wordList.add(new Word("Discreet", "", new Word("Discrete"), null,null ));
                wordList.add(new Word("Doe", "", new Word("Dough"), null,null ));
                wordList.add(new Word("Does", "", new Word("Doze"), null,null ));
                wordList.add(new Word("Done", "", new Word("Dun"), null,null ));
                wordList.add(new Word("Dual", "", new Word("Duel"), null,null ));
                wordList.add(new Word("Dyeing", "", new Word("Dying"), null,null ));
                wordList.add(new Word("Earn", "", new Word("Urn"), null,null ));
                wordList.add(new Word("Eave", "", new Word("Eve"), null,null ));
                wordList.add(new Word("Eek", "", new Word("Eke"), null,null ));
                wordList.add(new Word("Eight", "", new Word("Ate"), null,null ));
                wordList.add(new Word("Ewe", "", new Word("You"), null,null ));
                wordList.add(new Word("Ewes", "", new Word("Yews"), null,null ));
                wordList.add(new Word("Eye", "", new Word("Aye"), null,null ));
                wordList.add(new Word("Eyelet", "", new Word("Islet"), null,null ));
                wordList.add(new Word("Faint", "", new Word("Feint"), null,null ));
                wordList.add(new Word("Fair", "", new Word("Fare"), null,null ));
                wordList.add(new Word("Faun", "", new Word("Fawn"), null,null ));
                wordList.add(new Word("Faze", "", new Word("Phase"), null,null ));
                wordList.add(new Word("Feat", "", new Word("Feet"), null,null ));
                wordList.add(new Word("Fined", "", new Word("Find"), null,null ));
                wordList.add(new Word("Fir", "", new Word("Fur"), null,null ));
                wordList.add(new Word("Fisher", "", new Word("Fissure"), null,null ));
                wordList.add(new Word("Flair", "", new Word("Flare"), null,null ));
                wordList.add(new Word("Flea", "", new Word("Flee"), null,null ));
                wordList.add(new Word("Flew", "", new Word("Flue"), null,null ));
                wordList.add(new Word("Floe", "", new Word("Flow"), null,null ));
                wordList.add(new Word("Flour", "", new Word("Flower"), null,null ));
                wordList.add(new Word("Foaled", "", new Word("Fold"), null,null ));
                wordList.add(new Word("For", "", new Word("Four"), null,null ));
                wordList.add(new Word("Foreword", "", new Word("Forward"), null,null ));
                wordList.add(new Word("Forth", "", new Word("Fourth"), null,null ));
                wordList.add(new Word("Foul", "", new Word("Fowl"), null,null ));
                wordList.add(new Word("Franc", "", new Word("Frank"), null,null ));
                wordList.add(new Word("Frays", "", new Word("Phrase"), null,null ));
                wordList.add(new Word("Freeze", "", new Word("Frieze"), null,null ));
                wordList.add(new Word("Friar", "", new Word("Fryer"), null,null ));
                wordList.add(new Word("Gaff", "", new Word("Gaffe"), null,null ));
                wordList.add(new Word("Gait", "", new Word("Gate"), null,null ));
                wordList.add(new Word("Gamble", "", new Word("Gambol"), null,null ));
                wordList.add(new Word("Genes", "", new Word("Jeans"), null,null ));
                wordList.add(new Word("Gibe", "", new Word("Jibe"), null,null ));
                wordList.add(new Word("Gild", "", new Word("Guild"), null,null ));
                wordList.add(new Word("Gilt", "", new Word("Guilt"), null,null ));
                // The "Knew"/"New" pair appears twice in this block, here and again further on,
                // and "New" is also the text of a later "New"/"Gnu" entry. getByText("New")
                // returns this entry through its homonym, before it ever reaches the duplicate or
                // the "Gnu" one.
                wordList.add(new Word("Knew", "", new Word("New"), null,null ));
                wordList.add(new Word("Gofer", "", new Word("Gopher"), null,null ));
                wordList.add(new Word("Gorilla", "", new Word("Guerrilla"), null,null ));
                wordList.add(new Word("Gourd", "", new Word("Gored"), null,null ));
                wordList.add(new Word("Grate", "", new Word("Great"), null,null ));
                wordList.add(new Word("Grill", "", new Word("Grille"), null,null ));
                wordList.add(new Word("Grisly", "", new Word("Grizzly"), null,null ));
                wordList.add(new Word("Groan", "", new Word("Grown"), null,null ));
                wordList.add(new Word("Guessed", "", new Word("Guest"), null,null ));
                wordList.add(new Word("Guise", "", new Word("Guys"), null,null ));
                wordList.add(new Word("Hail", "", new Word("Hale"), null,null ));
                wordList.add(new Word("Hair", "", new Word("Hare"), null,null ));
                wordList.add(new Word("Hall", "", new Word("Haul"), null,null ));
                wordList.add(new Word("Hangar", "", new Word("Hanger"), null,null ));
                wordList.add(new Word("Hart", "", new Word("Heart"), null,null ));
                wordList.add(new Word("Hay", "", new Word("Hey"), null,null ));
                wordList.add(new Word("Heal", "", new Word("Heel"), null,null ));
                wordList.add(new Word("Hear", "", new Word("Here"), null,null ));
                wordList.add(new Word("Heard", "", new Word("Herd"), null,null ));
                wordList.add(new Word("Heir", "", new Word("Air"), null,null ));
                wordList.add(new Word("Heroin", "", new Word("Heroine"), null,null ));
                wordList.add(new Word("Hew", "", new Word("Hue"), null,null ));
                wordList.add(new Word("Hi", "", new Word("High"), null,null ));
                wordList.add(new Word("Him", "", new Word("Hymn"), null,null ));
                wordList.add(new Word("Hoard", "", new Word("Horde"), null,null ));
                wordList.add(new Word("Hoarse", "", new Word("Horse"), null,null ));
                wordList.add(new Word("Hole", "", new Word("Whole"), null,null ));
                wordList.add(new Word("Holy", "", new Word("Wholly"), null,null ));
                wordList.add(new Word("Hostel", "", new Word("Hostile"), null,null ));
                wordList.add(new Word("Hour", "", new Word("Our"), null,null ));
                wordList.add(new Word("Idle", "", new Word("Idol"), null,null ));
                wordList.add(new Word("In", "", new Word("Inn"), null,null ));
                wordList.add(new Word("Incidence", "", new Word("Incidents"), null,null ));
                wordList.add(new Word("Intense", "", new Word("Intents"), null,null ));
                wordList.add(new Word("Isle", "", new Word("Aisle"), null,null ));
                wordList.add(new Word("Islet", "", new Word("Eyelet"), null,null ));
                wordList.add(new Word("Jam", "", new Word("Jamb"), null,null ));
                wordList.add(new Word("Jeans", "", new Word("Genes"), null,null ));
                wordList.add(new Word("Jibe", "", new Word("Gibe"), null,null ));
                wordList.add(new Word("Kernel", "", new Word("Colonel"), null,null ));
                wordList.add(new Word("Knave", "", new Word("Nave"), null,null ));
                wordList.add(new Word("Knead", "", new Word("Need"), null,null ));
                wordList.add(new Word("Knew", "", new Word("New"), null,null ));
                wordList.add(new Word("Knight", "", new Word("Night"), null,null ));
                wordList.add(new Word("Knit", "", new Word("Nit"), null,null ));
                wordList.add(new Word("Knot", "", new Word("Not"), null,null ));
                wordList.add(new Word("Know", "", new Word("No"), null,null ));
                wordList.add(new Word("Knows", "", new Word("Nose"), null,null ));
                wordList.add(new Word("Lacks", "", new Word("Lax"), null,null ));
                wordList.add(new Word("Lain", "", new Word("Lane"), null,null ));
                wordList.add(new Word("Lama", "", new Word("Llama"), null,null ));
                wordList.add(new Word("Laps", "", new Word("Lapse"), null,null ));
                wordList.add(new Word("Lay", "", new Word("Lei"), null,null ));
                wordList.add(new Word("Leach", "", new Word("Leech"), null,null ));
                wordList.add(new Word("Lead", "", new Word("Led"), null,null ));
                wordList.add(new Word("Leak", "", new Word("Leek"), null,null ));
                wordList.add(new Word("Lean", "", new Word("Lien"), null,null ));
                wordList.add(new Word("Leased", "", new Word("Least"), null,null ));
                wordList.add(new Word("Lessen", "", new Word("Lesson"), null,null ));
                wordList.add(new Word("Levee", "", new Word("Levy"), null,null ));
                wordList.add(new Word("Links", "", new Word("Lynx"), null,null ));
                wordList.add(new Word("Lo", "", new Word("Low"), null,null ));
                wordList.add(new Word("Load", "", new Word("Lode"), null,null ));
                wordList.add(new Word("Loan", "", new Word("Lone"), null,null ));
                wordList.add(new Word("Locks", "", new Word("Lox"), null,null ));
                wordList.add(new Word("Loot", "", new Word("Lute"), null,null ));
                wordList.add(new Word("Made", "", new Word("Maid"), null,null ));
                wordList.add(new Word("Mail", "", new Word("Male"), null,null ));
                wordList.add(new Word("Main", "", new Word("Mane"), null,null ));
                wordList.add(new Word("Maize", "", new Word("Maze"), null,null ));
                wordList.add(new Word("Mall", "", new Word("Maul"), null,null ));
                wordList.add(new Word("Manner", "", new Word("Manor"), null,null ));
                wordList.add(new Word("Mantel", "", new Word("Mantle"), null,null ));
                wordList.add(new Word("Marshal", "", new Word("Martial"), null,null ));
                wordList.add(new Word("Mask", "", new Word("Masque"), null,null ));
                wordList.add(new Word("Massed", "", new Word("Mast"), null,null ));
                wordList.add(new Word("Meat", "", new Word("Meet"), null,null ));
                wordList.add(new Word("Medal", "", new Word("Meddle"), null,null ));
                wordList.add(new Word("Metal", "", new Word("Mettle"), null,null ));
                wordList.add(new Word("Mewl", "", new Word("Mule"), null,null ));
                wordList.add(new Word("Mews", "", new Word("Muse"), null,null ));
                wordList.add(new Word("Might", "", new Word("Mite"), null,null ));
                wordList.add(new Word("Mince", "", new Word("Mints"), null,null ));
                wordList.add(new Word("Mind", "", new Word("Mined"), null,null ));
                wordList.add(new Word("Miner", "", new Word("Minor"), null,null ));
                wordList.add(new Word("Missal", "", new Word("Missile"), null,null ));
                wordList.add(new Word("Missed", "", new Word("Mist"), null,null ));
                wordList.add(new Word("Moan", "", new Word("Mown"), null,null ));
                wordList.add(new Word("Moose", "", new Word("Mousse"), null,null ));
                wordList.add(new Word("Morning", "", new Word("Mourning"), null,null ));
                wordList.add(new Word("Muscle", "", new Word("Mussel"), null,null ));
                wordList.add(new Word("Mustard", "", new Word("Mustered"), null,null ));
                wordList.add(new Word("Naval", "", new Word("Navel"), null,null ));
                wordList.add(new Word("Nave", "", new Word("Knave"), null,null ));
                wordList.add(new Word("Nay", "", new Word("Neigh"), null,null ));
                wordList.add(new Word("Need", "", new Word("Knead"), null,null ));
                // getByText("Gnu") does return this entry, because nothing earlier matches "Gnu".
                // getByText("New") never does, since the "Knew" entry above matches first.
                wordList.add(new Word("New", "", new Word("Gnu"), null,null ));
                wordList.add(new Word("Nicks", "", new Word("Nix"), null,null ));
                wordList.add(new Word("Night", "", new Word("Knight"), null,null ));
                wordList.add(new Word("Nit", "", new Word("Knit"), null,null ));
                wordList.add(new Word("No", "", new Word("Know"), null,null ));
                wordList.add(new Word("None", "", new Word("Nun"), null,null ));
                wordList.add(new Word("Nose", "", new Word("Knows"), null,null ));
                wordList.add(new Word("Not", "", new Word("Knot"), null,null ));
                wordList.add(new Word("Oar", "", new Word("Ore"), null,null ));
                wordList.add(new Word("Ode", "", new Word("Owed"), null,null ));
                wordList.add(new Word("Oh", "", new Word("Owe"), null,null ));
                wordList.add(new Word("One", "", new Word("Won"), null,null ));
                wordList.add(new Word("Oral", "", new Word("Aural"), null,null ));
                wordList.add(new Word("Our", "", new Word("Hour"), null,null ));
                wordList.add(new Word("Paced", "", new Word("Paste"), null,null ));
                wordList.add(new Word("Packed", "", new Word("Pact"), null,null ));
                wordList.add(new Word("Pail", "", new Word("Pale"), null,null ));
                wordList.add(new Word("Pain", "", new Word("Pane"), null,null ));
                wordList.add(new Word("Pair", "", new Word("Pear"), null,null ));
                wordList.add(new Word("Palette", "", new Word("Pallet"), null,null ));
                wordList.add(new Word("Passed", "", new Word("Past"), null,null ));
                wordList.add(new Word("Patience", "", new Word("Patients"), null,null ));
                wordList.add(new Word("Pause", "", new Word("Paws"), null,null ));
                wordList.add(new Word("Peace", "", new Word("Piece"), null,null ));
                wordList.add(new Word("Peak", "", new Word("Peek"), null,null ));
                wordList.add(new Word("Peal", "", new Word("Peel"), null,null ));
                wordList.add(new Word("Pearl", "", new Word("Purl"), null,null ));
                wordList.add(new Word("Pedal", "", new Word("Peddle"), null,null ));
                wordList.add(new Word("Peer", "", new Word("Pier"), null,null ));
                wordList.add(new Word("Phase", "", new Word("Faze"), null,null ));
                wordList.add(new Word("Phrase", "", new Word("Frays"), null,null ));
                wordList.add(new Word("Plain", "", new Word("Plane"), null,null ));
                wordList.add(new Word("Plait", "", new Word("Plate"), null,null ));
                wordList.add(new Word("Pleas", "", new Word("Please"), null,null ));
                wordList.add(new Word("Plum", "", new Word("Plumb"), null,null ));
                wordList.add(new Word("Pole", "", new Word("Poll"), null,null ));
                wordList.add(new Word("Pore", "", new Word("Pour"), null,null ));
                wordList.add(new Word("Praise", "", new Word("Prays"), null,null ));
                wordList.add(new Word("Presence", "", new Word("Presents"), null,null ));
                wordList.add(new Word("Pride", "", new Word("Pried"), null,null ));
                wordList.add(new Word("Pries", "", new Word("Prize"), null,null ));
                wordList.add(new Word("Primer", "", new Word("Primmer"), null,null ));
                wordList.add(new Word("Prince", "", new Word("Prints"), null,null ));
                wordList.add(new Word("Principal", "", new Word("Principle"), null,null ));
                wordList.add(new Word("Profit", "", new Word("Prophet"), null,null ));
                wordList.add(new Word("Quarts", "", new Word("Quartz"), null,null ));
                wordList.add(new Word("Queue", "", new Word("Cue"), null,null ));
                wordList.add(new Word("Quire", "", new Word("Choir"), null,null ));
                wordList.add(new Word("Rabbet", "", new Word("Rabbit"), null,null ));
                wordList.add(new Word("Rain", "", new Word("Reign"), null,null ));
                wordList.add(new Word("Raise", "", new Word("Rays"), null,null ));
                wordList.add(new Word("Rap", "", new Word("Wrap"), null,null ));
                wordList.add(new Word("Rapt", "", new Word("Wrapped"), null,null ));
                wordList.add(new Word("Real", "", new Word("Reel"), null,null ));
                // Worked example: "Read" is the homonym here and also the text of the next entry.
                // getByText("Read") returns this "Red" entry, and getByText("Reed") returns the
                // next one, because only that one matches "Reed".
                wordList.add(new Word("Red", "", new Word("Read"), null,null ));
                wordList.add(new Word("Read", "", new Word("Reed"), null,null ));
                wordList.add(new Word("Reek", "", new Word("Wreak"), null,null ));
                wordList.add(new Word("Residence", "", new Word("Residents"), null,null ));
                wordList.add(new Word("Rest", "", new Word("Wrest"), null,null ));
                wordList.add(new Word("Retch", "", new Word("Wretch"), null,null ));
                wordList.add(new Word("Review", "", new Word("Revue"), null,null ));
                wordList.add(new Word("Right", "", new Word("Write"), null,null ));
                wordList.add(new Word("Ring", "", new Word("Wring"), null,null ));
                wordList.add(new Word("Road", "", new Word("Rowed"), null,null ));
                wordList.add(new Word("Roe", "", new Word("Row"), null,null ));
                wordList.add(new Word("Role", "", new Word("Roll"), null,null ));
                wordList.add(new Word("Roomer", "", new Word("Rumour"), null,null ));
                wordList.add(new Word("Root", "", new Word("Route"), null,null ));
                wordList.add(new Word("Rose", "", new Word("Rows"), null,null ));
                wordList.add(new Word("Rote", "", new Word("Wrote"), null,null ));
                wordList.add(new Word("Rude", "", new Word("Rued"), null,null ));
                wordList.add(new Word("Rung", "", new Word("Wrung"), null,null ));
                wordList.add(new Word("Rye", "", new Word("Wry"), null,null ));
                wordList.add(new Word("Sac", "", new Word("Sack"), null,null ));
                wordList.add(new Word("Sail", "", new Word("Sale"), null,null ));
                wordList.add(new Word("Sane", "", new Word("Seine"), null,null ));
                wordList.add(new Word("Saver", "", new Word("Savour"), null,null ));
                wordList.add(new Word("Scene", "", new Word("Seen"), null,null ));
                wordList.add(new Word("Scent", "", new Word("Sent"), null,null ));
                wordList.add(new Word("Scull", "", new Word("Skull"), null,null ));
                wordList.add(new Word("Sea", "", new Word("See"), null,null ));
                wordList.add(new Word("Sealing", "", new Word("Ceiling"), null,null ));
                wordList.add(new Word("Seam", "", new Word("Seem"), null,null ));
                wordList.add(new Word("Seas", "", new Word("Seize"), null,null ));
                wordList.add(new Word("Seed", "", new Word("Cede"), null,null ));
                wordList.add(new Word("Sell", "", new Word("Cell"), null,null ));
                wordList.add(new Word("Seller", "", new Word("Cellar"), null,null ));
                wordList.add(new Word("Sensor", "", new Word("Censor"), null,null ));
                wordList.add(new Word("Serf", "", new Word("Surf"), null,null ));
                wordList.add(new Word("Serge", "", new Word("Surge"), null,null ));
                wordList.add(new Word("Serial", "", new Word("Cereal"), null,null ));
                wordList.add(new Word("Session", "", new Word("Cession"), null,null ));
                wordList.add(new Word("Sew", "", new Word("Sow"), null,null ));
                wordList.add(new Word("Shear", "", new Word("Sheer"), null,null ));
                wordList.add(new Word("Sheik", "", new Word("Chic"), null,null ));
                wordList.add(new Word("Shoe", "", new Word("Shoo"), null,null ));
                wordList.add(new Word("Shone", "", new Word("Shown"), null,null ));
                wordList.add(new Word("Shoot", "", new Word("Chute"), null,null ));
                wordList.add(new Word("Sic", "", new Word("Sick"), null,null ));
                wordList.add(new Word("Side", "", new Word("Sighed"), null,null ));
                wordList.add(new Word("Sighs", "", new Word("Size"), null,null ));
                wordList.add(new Word("Sight", "", new Word("Cite"), null,null ));
                wordList.add(new Word("Signet", "", new Word("Cygnet"), null,null ));
                wordList.add(new Word("Slay", "", new Word("Sleigh"), null,null ));
                wordList.add(new Word("Sleight", "", new Word("Slight"), null,null ));
                wordList.add(new Word("Soar", "", new Word("Sore"), null,null ));
                wordList.add(new Word("Soared", "", new Word("Sword"), null,null ));
                wordList.add(new Word("Sole", "", new Word("Soul"), null,null ));
                wordList.add(new Word("Soled", "", new Word("Sold"), null,null ));
                wordList.add(new Word("Some", "", new Word("Sum"), null,null ));
                wordList.add(new Word("Son", "", new Word("Sun"), null,null ));
                wordList.add(new Word("Staid", "", new Word("Stayed"), null,null ));
                wordList.add(new Word("Stairs", "", new Word("Stares"), null,null ));
                wordList.add(new Word("Stake", "", new Word("Steak"), null,null ));
                wordList.add(new Word("Stationary", "", new Word("Stationery"), null,null ));
                wordList.add(new Word("Steal", "", new Word("Steel"), null,null ));
                wordList.add(new Word("Step", "", new Word("Steppe"), null,null ));
                wordList.add(new Word("Stile", "", new Word("Style"), null,null ));
                wordList.add(new Word("Straight", "", new Word("Strait"), null,null ));
                wordList.add(new Word("Succour", "", new Word("Sucker"), null,null ));
                wordList.add(new Word("Suite", "", new Word("Sweet"), null,null ));
                wordList.add(new Word("Symbol", "", new Word("Cymbal"), null,null ));
                wordList.add(new Word("Tacked", "", new Word("Tact"), null,null ));
                wordList.add(new Word("Tacks", "", new Word("Tax"), null,null ));
                wordList.add(new Word("Tail", "", new Word("Tale"), null,null ));
                wordList.add(new Word("Taper", "", new Word("Tapir"), null,null ));
                wordList.add(new Word("Taught", "", new Word("Taut"), null,null ));
                wordList.add(new Word("Tea", "", new Word("Tee"), null,null ));
                wordList.add(new Word("Team", "", new Word("Teem"), null,null ));
                wordList.add(new Word("Tear", "", new Word("Tier"), null,null ));
                wordList.add(new Word("Teas", "", new Word("Tease"), null,null ));
                wordList.add(new Word("Tense", "", new Word("Tents"), null,null ));
                wordList.add(new Word("Tern", "", new Word("Turn"), null,null ));
                wordList.add(new Word("Their", "", new Word("There"), null,null ));
                wordList.add(new Word("Threw", "", new Word("Through"), null,null ));
                wordList.add(new Word("Throes", "", new Word("Throws"), null,null ));
                wordList.add(new Word("Throne", "", new Word("Thrown"), null,null ));
                wordList.add(new Word("Thyme", "", new Word("Time"), null,null ));
                wordList.add(new Word("Tic", "", new Word("Tick"), null,null ));
                wordList.add(new Word("Tide", "", new Word("Tied"), null,null ));
                wordList.add(new Word("Too", "", new Word("Two"), null,null ));
                wordList.add(new Word("Toad", "", new Word("Towed"), null,null ));
                wordList.add(new Word("Toe", "", new Word("Tow"), null,null ));
                wordList.add(new Word("Told", "", new Word("Tolled"), null,null ));
                wordList.add(new Word("Tracked", "", new Word("Tract"), null,null ));
                wordList.add(new Word("Troop", "", new Word("Troupe"), null,null ));
                wordList.add(new Word("Trussed", "", new Word("Trust"), null,null ));
                wordList.add(new Word("Undo", "", new Word("Undue"), null,null ));
                wordList.add(new Word("Urn", "", new Word("Earn"), null,null ));
                wordList.add(new Word("Vain", "", new Word("Vein"), null,null ));
                wordList.add(new Word("Vale", "", new Word("Veil"), null,null ));
                wordList.add(new Word("Vice", "", new Word("Vise"), null,null ));
                wordList.add(new Word("Wade", "", new Word("Weighed"), null,null ));
                wordList.add(new Word("Waist", "", new Word("Waste"), null,null ));
                wordList.add(new Word("Wait", "", new Word("Weight"), null,null ));
                wordList.add(new Word("Waive", "", new Word("Wave"), null,null ));
                wordList.add(new Word("Wares", "", new Word("Wears"), null,null ));
                wordList.add(new Word("Warn", "", new Word("Worn"), null,null ));
                wordList.add(new Word("Way", "", new Word("Weigh"), null,null ));
                wordList.add(new Word("We", "", new Word("Wee"), null,null ));
                wordList.add(new Word("Weak", "", new Word("Week"), null,null ));
                wordList.add(new Word("Whole", "", new Word("Hole"), null,null ));
                wordList.add(new Word("Wholly", "", new Word("Holy"), null,null ));
                wordList.add(new Word("Won", "", new Word("One"), null,null ));
                wordList.add(new Word("Wood", "", new Word("Would"), null,null ));
                wordList.add(new Word("Wrap", "", new Word("Rap"), null,null ));
                wordList.add(new Word("Wrapped", "", new Word("Rapped"), null,null ));
                wordList.add(new Word("Wreak", "", new Word("Reek"), null,null ));
                wordList.add(new Word("Wrest", "", new Word("Rest"), null,null ));
                wordList.add(new Word("Wretch", "", new Word("Retch"), null,null ));
                wordList.add(new Word("Wring", "", new Word("Ring"), null,null ));
                wordList.add(new Word("Write", "", new Word("Right"), null,null ));
                wordList.add(new Word("Wrote", "", new Word("Rote"), null,null ));
                wordList.add(new Word("Wrung", "", new Word("Rung"), null,null ));
                wordList.add(new Word("Wry", "", new Word("Rye"), null,null ));
                wordList.add(new Word("Yoke", "", new Word("Yolk"), null,null ));
                // Ends the homonym block. Without it, execution would continue into the SYNONYMS
                // case and add synonym entries with null homonyms, which getByText's HOMONYMS
                // branch would then dereference.
                break;
            // The synonym mode uses the six-argument constructor with the synonym slot filled and
            // the homonym and antonym left null. Each entry here has a non-null synonym, as
            // getByText's SYNONYMS branch requires, and each gets an explicit difficulty.
            case SYNONYMS:
                // Worked example: this entry has text "afraid", a synonym Word "scared" and
                // difficulty EASY. Both getByText("afraid") and getByText("scared") return it.
                wordList.add(new Word("afraid", "", null, new Word("scared"), null, EASY));
                wordList.add(new Word("auto", "", null, new Word("car"), null, EASY));
                wordList.add(new Word("big", "", null, new Word("large"), null, EASY));
                wordList.add(new Word("empty", "", null, new Word("hollow"), null, EASY));
                wordList.add(new Word("rabbit", "", null, new Word("hare"), null, EASY));
                wordList.add(new Word("cap", "", null, new Word("hat"), null, EASY));
                wordList.add(new Word("center", "", null, new Word("middle"), null, EASY));
                // "couch"/"sofa" is repeated later in the same EASY tier. Lookups return this
                // first copy for either word.
                wordList.add(new Word("couch", "", null, new Word("sofa"), null, EASY));
                wordList.add(new Word("evil", "", null, new Word("bad"), null, EASY));
                wordList.add(new Word("famous", "", null, new Word("well-known"), null, EASY));
                wordList.add(new Word("father", "", null, new Word("dad"), null, EASY));
                wordList.add(new Word("funny", "", null, new Word("silly"), null, EASY));
                wordList.add(new Word("playful", "", null, new Word("crazy"), null, EASY));
                wordList.add(new Word("garbage", "", null, new Word("trash"), null, EASY));
                wordList.add(new Word("junk", "", null, new Word("waste"), null, EASY));
                wordList.add(new Word("gloomy", "", null, new Word("unhappy"), null, EASY));
                wordList.add(new Word("happy", "", null, new Word("glad"), null, EASY));
                wordList.add(new Word("joyful", "", null, new Word("cheerful"), null, EASY));
                wordList.add(new Word("hide", "", null, new Word("cover"), null, EASY));
                wordList.add(new Word("house", "", null, new Word("home"), null, EASY));
                wordList.add(new Word("ill", "", null, new Word("sick"), null, EASY));
                wordList.add(new Word("idea", "", null, new Word("thought"), null, EASY));
                wordList.add(new Word("jog", "", null, new Word("run"), null, EASY));
                wordList.add(new Word("listen", "", null, new Word("hear"), null, EASY));
                wordList.add(new Word("little", "", null, new Word("tiny"), null, EASY));
                wordList.add(new Word("look", "", null, new Word("see"), null, EASY));
                wordList.add(new Word("glance", "", null, new Word("stare"), null, EASY));
                wordList.add(new Word("mad", "", null, new Word("angry"), null, EASY));
                wordList.add(new Word("mother", "", null, new Word("mom"), null, EASY));
                wordList.add(new Word("tidy", "", null, new Word("clean"), null, EASY));
                wordList.add(new Word("present", "", null, new Word("gift"), null, EASY));
                wordList.add(new Word("reward", "", null, new Word("award"), null, EASY));
                wordList.add(new Word("quick", "", null, new Word("swift"), null, EASY));
                wordList.add(new Word("quiet", "", null, new Word("calm"), null, EASY));
                wordList.add(new Word("rest", "", null, new Word("relax"), null, EASY));
                wordList.add(new Word("rock", "", null, new Word("stone"), null, EASY));
                wordList.add(new Word("rug", "", null, new Word("carpet"), null, EASY));
                wordList.add(new Word("bag", "", null, new Word("backpack"), null, EASY));
                wordList.add(new Word("sniff", "", null, new Word("smell"), null, EASY));
                wordList.add(new Word("strange", "", null, new Word("weird"), null, EASY));
                wordList.add(new Word("tall", "", null, new Word("high"), null, EASY));
                // "correct" is the synonym of "true" here, and also of "right" and of a HARD
                // "true" further down. getByText("correct") returns this EASY entry every time.
                wordList.add(new Word("true", "", null, new Word("correct"), null, EASY));
                wordList.add(new Word("under", "", null, new Word("beneath"), null, EASY));
                wordList.add(new Word("lady", "", null, new Word("female"), null, EASY));
                // "angry"/"mad" mirrors the earlier "mad"/"angry". getByText("angry") returns the
                // earlier "mad" entry through its synonym, not this one.
                wordList.add(new Word("angry", "", null, new Word("mad"), null, EASY));
                wordList.add(new Word("assist", "", null, new Word("help"), null, EASY));
                wordList.add(new Word("bad", "", null, new Word("awful"), null, EASY));
                wordList.add(new Word("begin", "", null, new Word("start"), null, EASY));
                wordList.add(new Word("below", "", null, new Word("under"), null, EASY));
                wordList.add(new Word("bother", "", null, new Word("annoy"), null, EASY));
                wordList.add(new Word("buy", "", null, new Word("purchase"), null, EASY));
                wordList.add(new Word("choose", "", null, new Word("pick"), null, EASY));
                wordList.add(new Word("close", "", null, new Word("shut"), null, EASY));
                wordList.add(new Word("connect", "", null, new Word("join"), null, EASY));
                wordList.add(new Word("combine", "", null, new Word("mix"), null, EASY));
                wordList.add(new Word("company", "", null, new Word("business"), null, EASY));
                wordList.add(new Word("component", "", null, new Word("part"), null, EASY));
                wordList.add(new Word("conclusion", "", null, new Word("ending"), null, EASY));
                wordList.add(new Word("couch", "", null, new Word("sofa"), null, EASY));
                wordList.add(new Word("dad", "", null, new Word("father"), null, EASY));
                wordList.add(new Word("data", "", null, new Word("information"), null, EASY));
                wordList.add(new Word("dirt", "", null, new Word("soil"), null, EASY));
                wordList.add(new Word("find", "", null, new Word("locate"), null, EASY));
                wordList.add(new Word("easy", "", null, new Word("simple"), null, EASY));
                wordList.add(new Word("equal", "", null, new Word("same"), null, EASY));
                wordList.add(new Word("get", "", null, new Word("receive"), null, EASY));
                wordList.add(new Word("image", "", null, new Word("picture"), null, EASY));
                wordList.add(new Word("imitate", "", null, new Word("copy"), null, EASY));
                wordList.add(new Word("intelligent", "", null, new Word("smart"), null, EASY));
                wordList.add(new Word("law", "", null, new Word("rule"), null, EASY));
                wordList.add(new Word("lucky", "", null, new Word("fortunate"), null, EASY));
                wordList.add(new Word("mix", "", null, new Word("stir"), null, EASY));
                wordList.add(new Word("object", "", null, new Word("thing"), null, EASY));
                wordList.add(new Word("observe", "", null, new Word("watch"), null, EASY));
                wordList.add(new Word("name", "", null, new Word("title"), null, EASY));
                wordList.add(new Word("quiet", "", null, new Word("silent"), null, EASY));
                wordList.add(new Word("right", "", null, new Word("correct"), null, EASY));
                wordList.add(new Word("order", "", null, new Word("sequence"), null, EASY));
                wordList.add(new Word("rich", "", null, new Word("wealthy"), null, EASY));
                wordList.add(new Word("tell", "", null, new Word("say"), null, EASY));
                wordList.add(new Word("raise", "", null, new Word("lift"), null, EASY));
                wordList.add(new Word("rescue", "", null, new Word("save"), null, EASY));
                wordList.add(new Word("thin", "", null, new Word("narrow"), null, EASY));
                wordList.add(new Word("trade", "", null, new Word("swap"), null, EASY));
                wordList.add(new Word("trash", "", null, new Word("garbage"), null, EASY));
                wordList.add(new Word("unusual", "", null, new Word("strange"), null, EASY));
                wordList.add(new Word("watch", "", null, new Word("observe"), null, EASY));
                // The MEDIUM tier starts here. In this mode entries are grouped EASY, then MEDIUM,
                // then HARD, but selection by difficulty should still go through getDifficulty, as
                // in the other modes.
                wordList.add(new Word("accomplish", "", null, new Word("achieve"), null, MEDIUM));
                wordList.add(new Word("answer", "", null, new Word("reply"), null, MEDIUM));
                wordList.add(new Word("antonym", "", null, new Word("opposite"), null, MEDIUM));
                wordList.add(new Word("artificial", "", null, new Word("man made"), null, MEDIUM));
                wordList.add(new Word("attribute", "", null, new Word("property"), null, MEDIUM));
                wordList.add(new Word("bargain", "", null, new Word("deal"), null, MEDIUM));
                wordList.add(new Word("choose", "", null, new Word("select"), null, MEDIUM));
                wordList.add(new Word("collect", "", null, new Word("gather"), null, MEDIUM));
                wordList.add(new Word("complete", "", null, new Word("finish"), null, MEDIUM));
                wordList.add(new Word("danger", "", null, new Word("hazard"), null, MEDIUM));
                wordList.add(new Word("directions", "", null, new Word("instructions"), null, MEDIUM));
                wordList.add(new Word("empty", "", null, new Word("vacant"), null, MEDIUM));
                wordList.add(new Word("estimate", "", null, new Word("guess"), null, MEDIUM));
                wordList.add(new Word("faithful", "", null, new Word("loyal"), null, MEDIUM));
                wordList.add(new Word("float", "", null, new Word("drift"), null, MEDIUM));
                wordList.add(new Word("genuine", "", null, new Word("real"), null, MEDIUM));
                wordList.add(new Word("hall", "", null, new Word("corridor"), null, MEDIUM));
                wordList.add(new Word("hurry", "", null, new Word("rush"), null, MEDIUM));
                wordList.add(new Word("illustration", "", null, new Word("picture"), null, MEDIUM));
                wordList.add(new Word("job", "", null, new Word("occupation"), null, MEDIUM));
                wordList.add(new Word("labor", "", null, new Word("work"), null, MEDIUM));
                wordList.add(new Word("last", "", null, new Word("final"), null, MEDIUM));
                wordList.add(new Word("many", "", null, new Word("numerous"), null, MEDIUM));
                wordList.add(new Word("praise", "", null, new Word("compliment"), null, MEDIUM));
                wordList.add(new Word("reliable", "", null, new Word("dependable"), null, MEDIUM));
                // The HARD tier runs from here to the end of the case. Some HARD entries repeat
                // words from the EASY tier, such as "center", "evil" and "true". getByText always
                // finds the EASY copy first, so these HARD copies are reachable only by iterating
                // the list.
                wordList.add(new Word("amazing", "", null, new Word("astounding"), null, HARD));
                wordList.add(new Word("surprising", "", null, new Word("stunning"), null, HARD));
                wordList.add(new Word("annihilation", "", null, new Word("destruction"), null, HARD));
                wordList.add(new Word("carnage", "", null, new Word("extinction"), null, HARD));
                wordList.add(new Word("benefit", "", null, new Word("profit"), null, HARD));
                wordList.add(new Word("revenue", "", null, new Word("yield"), null, HARD));
                wordList.add(new Word("brave", "", null, new Word("courageous"), null, HARD));
                wordList.add(new Word("valiant", "", null, new Word("heroic"), null, HARD));
                // Worked example: getByText("center") scans from the front, reaches the EASY
                // "center"/"middle" entry first and returns that. It never returns this HARD
                // entry, even though its text and synonym are identical.
                wordList.add(new Word("center", "", null, new Word("middle"), null, HARD));
                wordList.add(new Word("inside", "", null, new Word("midpoint"), null, HARD));
                wordList.add(new Word("cunning", "", null, new Word("keen"), null, HARD));
                wordList.add(new Word("sharp", "", null, new Word("slick"), null, HARD));
                wordList.add(new Word("destitute", "", null, new Word("poor"), null, HARD));
                wordList.add(new Word("bankrupt", "", null, new Word("impoverished"), null, HARD));
                wordList.add(new Word("deterioration", "", null, new Word("pollution"), null, HARD));
                wordList.add(new Word("defilement", "", null, new Word("adulteration"), null, HARD));
                wordList.add(new Word("enormous", "", null, new Word("huge"), null, HARD));
                wordList.add(new Word("gigantic", "", null, new Word("massive"), null, HARD));
                wordList.add(new Word("evil", "", null, new Word("bad"), null, HARD));
                wordList.add(new Word("vile", "", null, new Word("malicious"), null, HARD));
                wordList.add(new Word("fertile", "", null, new Word("fruitful"), null, HARD));
                wordList.add(new Word("abundant", "", null, new Word("productive"), null, HARD));
                wordList.add(new Word("house", "", null, new Word("dwelling"), null, HARD));
                wordList.add(new Word("abode", "", null, new Word("domicile"), null, HARD));
                wordList.add(new Word("hungry", "", null, new Word("ravenous"), null, HARD));
                wordList.add(new Word("injured", "", null, new Word("damaged"), null, HARD));
                wordList.add(new Word("wounded", "", null, new Word("harmed"), null, HARD));
                wordList.add(new Word("intelligent", "", null, new Word("clever"), null, HARD));
                wordList.add(new Word("brilliant", "", null, new Word("knowledgeable"), null, HARD));
                wordList.add(new Word("look", "", null, new Word("glance"), null, HARD));
                wordList.add(new Word("gaze", "", null, new Word("stare"), null, HARD));
                wordList.add(new Word("loyal", "", null, new Word("faithful"), null, HARD));
                wordList.add(new Word("ardent", "", null, new Word("devoted"), null, HARD));
                wordList.add(new Word("old", "", null, new Word("elderly"), null, HARD));
                wordList.add(new Word("aged", "", null, new Word("senior"), null, HARD));
                wordList.add(new Word("organization", "", null, new Word("institution"), null, HARD));
                wordList.add(new Word("partner", "", null, new Word("associate"), null, HARD));
                wordList.add(new Word("colleague", "", null, new Word("companion"), null, HARD));
                wordList.add(new Word("polite", "", null, new Word("courteous"), null, HARD));
                wordList.add(new Word("cordial", "", null, new Word("gracious"), null, HARD));
                wordList.add(new Word("quick", "", null, new Word("fast"), null, HARD));
                wordList.add(new Word("speedy", "", null, new Word("rapid"), null, HARD));
                wordList.add(new Word("risky", "", null, new Word("dangerous"), null, HARD));
                wordList.add(new Word("perilous", "", null, new Word("treacherous"), null, HARD));
                wordList.add(new Word("sleepy", "", null, new Word("drowsy"), null, HARD));
                wordList.add(new Word("listless", "", null, new Word("sluggish"), null, HARD));
                wordList.add(new Word("true", "", null, new Word("correct"), null, HARD));
                wordList.add(new Word("accurate", "", null, new Word("exact"), null, HARD));
                wordList.add(new Word("under", "", null, new Word("below"), null, HARD));
                wordList.add(new Word("beneath", "", null, new Word("lower"), null, HARD));
                wordList.add(new Word("vacant", "", null, new Word("empty"), null, HARD));
                wordList.add(new Word("deserted", "", null, new Word("uninhabited"), null, HARD));
                wordList.add(new Word("woman", "", null, new Word("lady"), null, HARD));
                wordList.add(new Word("female", "", null, new Word("girl"), null, HARD));
                wordList.add(new Word("wet", "", null, new Word("damp"), null, HARD));
                wordList.add(new Word("soaked", "", null, new Word("soggy"), null, HARD));
                wordList.add(new Word("brief", "", null, new Word("concise"), null, HARD));
                wordList.add(new Word("casual", "", null, new Word("informal"), null, HARD));
                wordList.add(new Word("clear", "", null, new Word("transparent"), null, HARD));
                wordList.add(new Word("country", "", null, new Word("nation"), null, HARD));
                wordList.add(new Word("dive", "", null, new Word("plunge"), null, HARD));
                wordList.add(new Word("enlarge", "", null, new Word("magnify"), null, HARD));
                wordList.add(new Word("evidence", "", null, new Word("support"), null, HARD));
                wordList.add(new Word("freedom", "", null, new Word("liberty"), null, HARD));
                wordList.add(new Word("inspect", "", null, new Word("examine"), null, HARD));
                wordList.add(new Word("instance", "", null, new Word("occurrence"), null, HARD));
                wordList.add(new Word("meaningful", "", null, new Word("significant"), null, HARD));
                wordList.add(new Word("necessary", "", null, new Word("required"), null, HARD));
                wordList.add(new Word("previous", "", null, new Word("former"), null, HARD));
                wordList.add(new Word("value", "", null, new Word("worth"), null, HARD));
                // As the last case, this break only leaves the switch. The method would end in the
                // same way without it.
                break;
        }
    }

    /**
     * Selects which block buildDictionary runs and which comparison getByText uses. The order of
     * the constants plays no part, because both switches name each constant explicitly.
     */
    public enum DICTIONARY_TYPE {HOMONYMS, SYNONYMS, ANTONYMS, WORDS}
    /**
     * Sets the mode before building, because buildDictionary reads dictionaryType to pick its
     * block. Field initializers such as the new ArrayList for wordList run before this body, so
     * the list already exists when buildDictionary clears and fills it. A null type throws inside
     * buildDictionary.
     */
    public WordDictionary(DICTIONARY_TYPE type) {
        // Overwrites the WORDS value the field initializer put there. Reversing these two lines
        // would build the plain-word list whatever type was passed in.
        dictionaryType = type;
        buildDictionary();
    }

    /**
     * Package-private, so classes in the same package can read or change it. Changing it after
     * construction switches the comparison getByText uses, but not the entries already in
     * wordList. The WORDS initial value is always replaced by the constructor before anything
     * reads it.
     */
    DICTIONARY_TYPE dictionaryType = DICTIONARY_TYPE.WORDS;

    /**
     * Protected, so subclasses can read and replace the entries. The order of entries is the order
     * in which they were added, and it sets the priority of matches in getByText.
     */
    protected List<Word> wordList = new ArrayList<>();

    /**
     * The part of speech stored on each Word. Only the plain-word entries pass one explicitly.
     * Every other Word keeps the NOUN default, including the partner Words built from a single
     * string.
     */
    public enum WORD_TYPE {VERB, NOUN, ADJECTIVE, ADVERB}

    /**
     * Returns the dictionary's own list, not a copy. Adding, removing or reordering through the
     * result changes what getByText finds on this instance. An entry added this way in a linked
     * mode must have its matching link set, or the lookup branch for that mode fails on it.
     */
    public List<Word> getWordList() {
        return wordList;
    }

    /**
     * Finds the first entry whose text equals the argument. In a linked mode it also accepts a
     * match on that entry's homonym, synonym or antonym text, and it returns the list entry, never
     * the partner Word. The comparison is exact: case-sensitive, with no trimming. A null argument
     * gives null, because equals(null) is false for every string. If nothing matches, the result
     * is null.
     */
    public Word getByText(String text){
        // Stays null until a branch finds a match, so the null test below doubles as the "found"
        // flag and as the no-match result.
        Word w = null;
        // Scans in list order, and for the linked modes this order decides which entry wins when a
        // word occurs in several. The scan is linear in the list size and runs on every call,
        // since no index is kept.
        for(Word candidate : wordList){
            // The mode comes from dictionaryType, which the constructor sets.
            switch (dictionaryType){
                // In homonym mode, an entry matches on its own text or on its homonym's text. The
                // test calls getText on candidate.homonym without checking for null, so it relies
                // on each entry in this mode having a homonym set.
                case HOMONYMS:
                    // The left side is tested first and || short-circuits. A candidate whose own
                    // text matches is accepted without reading its homonym at all.
                    if(candidate.getText().equals(text) || candidate.homonym.getText().equals(text)){
                        w = candidate;
                    }
                    // This break leaves only the switch, not the for loop. Ending the loop is left
                    // to the null test after the switch.
                    break;
                case SYNONYMS:
                    // Same pattern as the homonym branch, but reading synonym. Each entry built in
                    // SYNONYMS mode carries one, so the getText call on it succeeds for entries
                    // from buildDictionary.
                    if(candidate.getText().equals(text) || candidate.synonym.getText().equals(text)){
                        w = candidate;
                    }
                    break;
                case ANTONYMS:
                    // Reads antonym without a null check. This is safe for the ANTONYMS entries
                    // built above, all of which set it. An entry added through getWordList with a
                    // null antonym would throw NullPointerException here, unless its own text
                    // matched first.
                    if(candidate.getText().equals(text) || candidate.antonym.getText().equals(text)){
                        w = candidate;
                    }
                    break;
                // Covers WORDS, which has no linked partner. Only the entry's own text is
                // compared, so the null links on plain-word entries are never touched.
                default:
                    if(candidate.getText().equals(text)){
                        w = candidate;
                    }
                    break;
            }
            // Stops the for loop at the first match. Without this break, w would be overwritten by
            // each later match and the last match would be returned instead: getByText("light") in
            // antonym mode would give the "heavy" entry rather than "dark".
            if(w != null){
                break;
            }
        }
        // Null when nothing matched. Callers have to check for it before reading fields such as
        // definition or difficulty from the result.
        return w;
    }

    /**
     * A mutable record for one dictionary entry, or for a partner word linked from an entry.
     * Partner Words are built from text alone, so their definition is empty, their difficulty is
     * EASY, their type is NOUN, and all their own links are null. Links point one way only: a
     * partner never points back to the entry that holds it.
     */
    public static class Word {

        /**
         * Starts as an empty string, so a Word made with only a difficulty has text "" rather than
         * null. getByText can call equals on it without a null check, unless a caller passes null
         * to the constructor or to setText.
         */
        String text = "";
        /**
         * Non-empty only for plain-word entries. Homonym, synonym and antonym entries all pass an
         * empty definition, and partner Words never set one.
         */
        String definition = "";
        /**
         * Set only on homonym entries. It stays null on every other entry and on every partner
         * Word, so code that reads it outside homonym mode must allow for null.
         */
        Word homonym;
        /**
         * Set only on synonym entries, and null elsewhere. getByText reads it only when the
         * dictionary is in SYNONYMS mode.
         */
        Word synonym;
        /**
         * Set only on antonym entries, and null elsewhere. getByText reads it only when the
         * dictionary is in ANTONYMS mode.
         */
        Word antonym;
        /**
         * Defaults to EASY. Homonym entries and partner Words are built by constructors that never
         * set it, so they all report EASY.
         */
        Scoring.DIFFICULTY difficulty = Scoring.DIFFICULTY.EASY;
        /**
         * Defaults to NOUN. Only the four-argument constructor sets it, and there is no setter, so
         * every Word not built by that constructor stays a NOUN for its whole life.
         */
        WORD_TYPE wordType = WORD_TYPE.NOUN;

        /**
         * Sets only the difficulty, leaving text empty and all links null. Nothing in this class
         * calls it.
         */
        public Word(Scoring.DIFFICULTY diff){
            difficulty = diff;
        }

        /**
         * Used for every partner word in buildDictionary. The result holds only text; everything
         * else keeps its default.
         */
        public Word(String wtext){
            text = wtext;
        }

        /**
         * The only constructor that sets wordType, and the one used for all plain-word entries.
         * The links stay null, which is why getByText's default branch never reads them.
         */
        public Word(String wtext, WORD_TYPE wordType, String def, Scoring.DIFFICULTY diff){
            text = wtext;
            definition = def;
            difficulty = diff;
            this.wordType = wordType;
        }

        /**
         * Sets text and definition only, so difficulty stays EASY and wordType stays NOUN. Nothing
         * in this class calls it.
         */
        public Word(String wtext, String def){
            text = wtext;
            definition = def;
        }

        /**
         * Used for the homonym entries. It takes no difficulty, so those entries keep the EASY
         * default. Any of the three links may be passed as null.
         */
        public Word(String wtext, String def, Word homonym, Word synonym, Word antonym){
            text = wtext;
            definition = def;
            this.homonym = homonym;
            this.synonym = synonym;
            this.antonym = antonym;
        }

        /**
         * Used for the antonym and synonym entries. It matches the five-argument form but also
         * sets difficulty, which lets those lists mix EASY, MEDIUM and HARD.
         */
        public Word(String wtext, String def, Word homonym, Word synonym, Word antonym, Scoring.DIFFICULTY diff){
            text = wtext;
            definition = def;
            this.homonym = homonym;
            this.synonym = synonym;
            this.antonym = antonym;
            difficulty = diff;
        }

        /**
         * getByText compares this value with the search text for every candidate, so it must not
         * be null for any entry in the list.
         */
        public String getText() {
            return text;
        }

        /**
         * Changing the text of an entry already in the list changes which lookups find it. Setting
         * it to null makes getByText throw when it reaches that entry, because it calls equals on
         * the returned text.
         */
        public void setText(String text) {
            this.text = text;
        }

        /**
         * Empty for every entry outside the plain-word mode, and for all partner Words.
         */
        public String getDefinition() {
            return definition;
        }

        /**
         * Changes only this Word. Partner Words are separate objects, so a definition set here is
         * not shared with the entry that links to them.
         */
        public void setDefinition(String definition) {
            this.definition = definition;
        }

        /**
         * Non-null only for homonym entries. For them it returns the partner object, whose own
         * homonym is null.
         */
        public Word getHomonym() {
            return homonym;
        }

        /**
         * Clearing this on an entry in a homonym-mode list makes getByText throw
         * NullPointerException when it reaches that entry, unless the entry's own text matches
         * first.
         */
        public void setHomonym(Word homonym) {
            this.homonym = homonym;
        }

        /**
         * Non-null only for synonym entries. It returns the partner Word, which carries text only.
         */
        public Word getSynonym() {
            return synonym;
        }

        /**
         * Entries in a synonym-mode list need this to stay non-null, since getByText reads the
         * synonym's text without a check.
         */
        public void setSynonym(Word synonym) {
            this.synonym = synonym;
        }

        /**
         * Non-null only for antonym entries. It returns the partner Word, which carries text only.
         */
        public Word getAntonym() {
            return antonym;
        }

        /**
         * Entries in an antonym-mode list need this to stay non-null for the same reason as the
         * other link setters.
         */
        public void setAntonym(Word antonym) {
            this.antonym = antonym;
        }

        /**
         * Never null for Words built by the constructors here, because the field starts at EASY
         * and the dictionary always passes a constant. It is EASY for every homonym entry.
         */
        public Scoring.DIFFICULTY getDifficulty() {
            return difficulty;
        }

        /**
         * Accepts null, unlike the constructors in normal use. After that, this getter returns
         * null for the entry.
         */
        public void setDifficulty(Scoring.DIFFICULTY difficulty) {
            this.difficulty = difficulty;
        }

        /**
         * Read-only: set only by the four-argument constructor and NOUN for every other Word,
         * including all linked-mode entries.
         */
        public WORD_TYPE getWordType(){
            return wordType;
        }
    }
}
