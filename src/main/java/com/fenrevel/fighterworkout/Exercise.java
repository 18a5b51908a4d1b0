/*
 * Plain data record for one exercise: three ids, a name, several media references held as strings,
 * and a `selected` flag. `ExerciseFilter` matches on `group_id` and, when shuffle is off, picks
 * the exercise whose `selected` is true.
 */
package com.fenrevel.fighterworkout;

public class Exercise {

    public int id;
    public int type_id;
    public int group_id;
    public String name;
    public String exercise_image;
    public String exercise_video;
    public String exercise_video_2;
    public String exercise_sound;
    public String muscles_image;
    /**
     * Read by `ExerciseFilter.getExercise` only when shuffle is off; the first selected exercise
     * in a group wins.
     */
    public boolean selected;

    public Exercise() {
    }

    public Exercise(int id, int type_id, int group_id, String name, String exercise_image, String exercise_video, String exercise_video_2, String exercise_sound, String muscles_image, boolean selected) {
        this.id = id;
        this.type_id = type_id;
        this.group_id = group_id;
        this.name = name;
        this.exercise_image = exercise_image;
        this.exercise_video = exercise_video;
        this.exercise_video_2 = exercise_video_2;
        this.exercise_sound = exercise_sound;
        this.muscles_image = muscles_image;
        this.selected = selected;
    }
}
