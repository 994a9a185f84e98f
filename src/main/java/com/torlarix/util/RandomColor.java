package com.torlarix.util;

import com.torlarix.everything.R;

import java.util.Random;

/**
 * Takes care of generating a random index and deciding a value
 * for that index, then returns FINAL colors from the app's color
 * resources.
 */
public class RandomColor {
    /**
     * @return Return a random number between 1 and 5
     */
    public int randomIndex(){
        // The generator is reseeded from the clock on every call, so two calls in the same
        // millisecond return the same index.
        Random r = new Random(System.currentTimeMillis());
        // Modulo 5 plus one maps the value into 1 to 5; for example, 17 gives 3.
        return ((1 + Math.abs(r.nextInt()) % 5));
    }
    /**
     * @param random
     * @return Return the App's color resource
     */
    public int getColorRes(int random){
        // Any value not matched by a case below falls back to this first color.
        int colour = R.color.mp3_one;
        switch (random){
            case 2:
                colour = R.color.mp3_two;
                break;
            case 3:
                colour = R.color.mp3_three;
                break;
            case 4:
                colour = R.color.mp3_four;
                break;
            case 5:
                colour = R.color.mp3_five;
                break;
            case 6:
                colour = R.color.mp3_six;
                break;
            default:
                break;
        }
        return colour;
    }
}
