/*
 * Plain data holder for one training type: id, text and image.
 */
package com.fenrevel.fighterworkout;

public class TrainingType {

    public int type_id;
    public String text;
    public String image;
}
