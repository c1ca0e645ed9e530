/*
 * Maps each of five category kinds to a title string, a description string and a color, all held
 * as Android resource IDs. The constructor stores the kind and runs doConfiguration to fill the
 * three IDs. The *String getters resolve an ID through a Context, while getColor returns the raw
 * color resource ID.
 */
package com.pellalin.braingames.game_core;

import android.content.Context;

import com.pellalin.braingames.R;

import java.io.Serializable;

public class GameCategory implements Serializable
{
    public enum CATEGORY_TYPE {
        MATH, LOGIC, SPEED, MEMORY, WORDS
    }

    private CATEGORY_TYPE category_type = CATEGORY_TYPE.MATH;
    /**
     * -1 marks an ID that is not yet set; the constructor replaces all three for every listed
     * kind.
     */
    private int name = -1;
    private int description = -1;
    private int color = -1;

    public GameCategory(CATEGORY_TYPE category_type)
    {
        this.category_type = category_type;
        doConfiguration();
    }

    /**
     * Overwrites name, description and color from category_type, so it also discards any values
     * passed to the setters.
     */
    public void doConfiguration()
    {
        switch (category_type)
        {
            case MATH:
                name = R.string.category_math_title;
                description = R.string.category_math_desc;
                color = R.color.color_category_math;
                break;
            case LOGIC:
                name = R.string.category_logic_title;
                description = R.string.category_logic_desc;
                color = R.color.color_category_logic;
                break;
            case SPEED:
                name = R.string.category_speed_title;
                description = R.string.category_speed_desc;
                color = R.color.color_category_speed;
                break;
            case MEMORY:
                name = R.string.category_memory_title;
                description = R.string.category_memory_desc;
                color = R.color.color_category_memory;
                break;
            case WORDS:
                name = R.string.category_words_title;
                description = R.string.category_words_desc;
                color = R.color.color_category_words;
                break;
        }
    }

    public CATEGORY_TYPE getCategory_type()
    {
        return category_type;
    }

    /**
     * Only the kind changes; call doConfiguration afterwards or the title, description and color
     * keep describing the previous kind.
     */
    public void setCategory_type(CATEGORY_TYPE category_type)
    {
        this.category_type = category_type;
    }

    public int getName()
    {
        return name;
    }

    /**
     * Looks up the title text with Context.getString on the stored resource ID.
     */
    public String getNameString(Context c)
    {
        return c.getString(name);
    }

    public void setName(int name)
    {
        this.name = name;
    }

    public int getDescription()
    {
        return description;
    }

    public String getDescriptionString(Context c)
    {
        return c.getString(description);
    }

    public void setDescription(int description)
    {
        this.description = description;
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    /**
     * Returns a color resource ID such as R.color.color_category_math, not an ARGB value, so it
     * must be resolved through a Context before drawing.
     */
    public int getColor()
    {
        return color;
    }
}
