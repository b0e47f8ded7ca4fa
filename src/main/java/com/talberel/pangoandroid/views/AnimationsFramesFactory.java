/*
 * Builds the two frame sequences for PAnimationDrawable, each as a fresh list of Frame objects
 * that pair a fixed id value with a duration read from integer resources. Both methods read the
 * same interval resource. Changing it retimes every frame of the default sequence and all but one
 * frame of the alternate sequence, which also reads a second delay resource for its single held
 * frame. Nothing is cached or shared between calls, and list order is the only ordering given to
 * the consumer.
 */
package com.talberel.pangoandroid.views;

import android.content.Context;

import com.talberel.pangoandroid.R;

import java.util.ArrayList;

public class AnimationsFramesFactory {

    /**
     * Returns 75 frames, all with the same duration, so one pass lasts 75 × interval. With an
     * interval of 40 that is 3000, in whatever unit Frame uses.
     */
    public static ArrayList<PAnimationDrawable.Frame> createDefaultFrames(Context context){
        // A new list per call lets a caller add, drop or reorder frames without affecting the
        // lists returned to other callers.
        ArrayList<PAnimationDrawable.Frame> frames = new ArrayList<>();
        // Read once per call and reused for every frame. Resources.getInteger throws
        // Resources.NotFoundException if the id is not present, so the method then fails before
        // any frame is built.
        final int interval = context.getResources().getInteger(R.integer.loading_frame_interval);

        // The id values below are not in ascending order. The sequence is defined only by the
        // order of these add calls, so sorting them or generating them from a numeric range would
        // change the sequence.
        frames.add( new PAnimationDrawable.Frame (
                2131165535, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165546, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165557, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165568, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165579, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165590, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165601, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165608, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165609, interval));
        // Tenth frame, at index 9; from here to the end there are 66 frames, all with the same
        // interval.
        frames.add( new PAnimationDrawable.Frame (
                2131165536, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165537, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165538, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165539, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165540, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165541, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165542, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165543, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165544, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165545, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165547, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165548, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165549, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165550, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165551, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165552, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165553, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165554, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165555, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165556, interval));
        // Inserting or removing a frame anywhere shifts every later index and changes the total
        // duration by one interval.
        frames.add( new PAnimationDrawable.Frame (
                2131165558, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165559, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165560, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165561, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165562, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165563, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165564, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165565, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165566, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165567, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165569, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165570, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165571, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165572, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165573, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165574, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165575, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165576, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165577, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165578, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165580, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165581, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165582, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165583, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165584, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165585, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165586, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165587, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165588, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165589, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165591, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165592, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165593, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165594, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165595, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165596, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165597, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165598, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165599, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165600, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165602, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165603, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165604, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165605, interval));
        frames.add( new PAnimationDrawable.Frame (
                2131165606, interval));
        // Last frame, at index 74. There is no trailing hold frame, so the final frame gets the
        // plain interval like all the others.
        frames.add( new PAnimationDrawable.Frame (
                2131165607, interval));
        // The caller owns the returned list; each call rebuilds all 75 Frame objects.
        return frames;
    }


    /**
     * Returns 82 frames: 81 use the shared interval and one uses the separate delay, so a pass
     * lasts 81 × interval + delay. With an interval of 40 and a delay of 500 that is 3240 + 500 =
     * 3740.
     */
    public static ArrayList<PAnimationDrawable.Frame> createAlternateFrames(Context context){
        ArrayList<PAnimationDrawable.Frame> frames = new ArrayList<>();
        // Same interval resource as the default sequence, so both sequences keep the same
        // per-frame pace.
        final int interval = context.getResources().getInteger(R.integer.loading_frame_interval);
        // Read even though only one frame uses it, so a missing delay resource makes the whole
        // method throw before any frame is added.
        final int delay = context.getResources().getInteger(R.integer.loading_frame_delay);
        // As in the default sequence, the ids here are listed out of numeric order, and the add
        // order alone defines the sequence.
        frames.add( new PAnimationDrawable.Frame (2131165784,interval));
        frames.add( new PAnimationDrawable.Frame (2131165803,interval));
        frames.add( new PAnimationDrawable.Frame (2131165814,interval));
        frames.add( new PAnimationDrawable.Frame (2131165825,interval));
        frames.add( new PAnimationDrawable.Frame (2131165836,interval));
        frames.add( new PAnimationDrawable.Frame (2131165837,interval));
        frames.add( new PAnimationDrawable.Frame (2131165838,interval));
        frames.add( new PAnimationDrawable.Frame (2131165844,interval));
        frames.add( new PAnimationDrawable.Frame (2131165855,interval));
        frames.add( new PAnimationDrawable.Frame (2131165785,interval));
        frames.add( new PAnimationDrawable.Frame (2131165794,interval));
        frames.add( new PAnimationDrawable.Frame (2131165795,interval));
        frames.add( new PAnimationDrawable.Frame (2131165796,interval));
        frames.add( new PAnimationDrawable.Frame (2131165797,interval));
        frames.add( new PAnimationDrawable.Frame (2131165798,interval));
        frames.add( new PAnimationDrawable.Frame (2131165799,interval));
        frames.add( new PAnimationDrawable.Frame (2131165800,interval));
        frames.add( new PAnimationDrawable.Frame (2131165801,interval));
        frames.add( new PAnimationDrawable.Frame (2131165802,interval));
        // Index 19. Every frame before the delay frame at index 48 uses the interval.
        frames.add( new PAnimationDrawable.Frame (2131165804,interval));
        frames.add( new PAnimationDrawable.Frame (2131165805,interval));
        frames.add( new PAnimationDrawable.Frame (2131165806,interval));
        frames.add( new PAnimationDrawable.Frame (2131165807,interval));
        frames.add( new PAnimationDrawable.Frame (2131165808,interval));
        frames.add( new PAnimationDrawable.Frame (2131165809,interval));
        frames.add( new PAnimationDrawable.Frame (2131165810,interval));
        frames.add( new PAnimationDrawable.Frame (2131165811,interval));
        frames.add( new PAnimationDrawable.Frame (2131165812,interval));
        frames.add( new PAnimationDrawable.Frame (2131165813,interval));
        frames.add( new PAnimationDrawable.Frame (2131165815,interval));
        frames.add( new PAnimationDrawable.Frame (2131165816,interval));
        frames.add( new PAnimationDrawable.Frame (2131165817,interval));
        frames.add( new PAnimationDrawable.Frame (2131165818,interval));
        frames.add( new PAnimationDrawable.Frame (2131165819,interval));
        frames.add( new PAnimationDrawable.Frame (2131165820,interval));
        frames.add( new PAnimationDrawable.Frame (2131165821,interval));
        frames.add( new PAnimationDrawable.Frame (2131165822,interval));
        frames.add( new PAnimationDrawable.Frame (2131165823,interval));
        frames.add( new PAnimationDrawable.Frame (2131165824,interval));
        frames.add( new PAnimationDrawable.Frame (2131165826,interval));
        frames.add( new PAnimationDrawable.Frame (2131165827,interval));
        frames.add( new PAnimationDrawable.Frame (2131165828,interval));
        frames.add( new PAnimationDrawable.Frame (2131165829,interval));
        frames.add( new PAnimationDrawable.Frame (2131165830,interval));
        frames.add( new PAnimationDrawable.Frame (2131165831,interval));
        frames.add( new PAnimationDrawable.Frame (2131165832,interval));
        frames.add( new PAnimationDrawable.Frame (2131165833,interval));
        frames.add( new PAnimationDrawable.Frame (2131165834,interval));
        // Index 48, the 49th frame, is the only frame with the delay duration, splitting the
        // sequence into 48 interval frames before it and 33 after. Moving this line moves where
        // the held frame falls, and giving it the interval would make a pass last 82 × interval.
        frames.add( new PAnimationDrawable.Frame (2131165835,delay));
        // Back to the shared interval for the remaining 33 frames.
        frames.add( new PAnimationDrawable.Frame (2131165839,interval));
        frames.add( new PAnimationDrawable.Frame (2131165840,interval));
        frames.add( new PAnimationDrawable.Frame (2131165841,interval));
        frames.add( new PAnimationDrawable.Frame (2131165842,interval));
        frames.add( new PAnimationDrawable.Frame (2131165843,interval));
        frames.add( new PAnimationDrawable.Frame (2131165845,interval));
        frames.add( new PAnimationDrawable.Frame (2131165846,interval));
        frames.add( new PAnimationDrawable.Frame (2131165847,interval));
        frames.add( new PAnimationDrawable.Frame (2131165848,interval));
        frames.add( new PAnimationDrawable.Frame (2131165849,interval));
        frames.add( new PAnimationDrawable.Frame (2131165850,interval));
        frames.add( new PAnimationDrawable.Frame (2131165851,interval));
        frames.add( new PAnimationDrawable.Frame (2131165852,interval));
        frames.add( new PAnimationDrawable.Frame (2131165853,interval));
        frames.add( new PAnimationDrawable.Frame (2131165854,interval));
        frames.add( new PAnimationDrawable.Frame (2131165856,interval));
        frames.add( new PAnimationDrawable.Frame (2131165857,interval));
        frames.add( new PAnimationDrawable.Frame (2131165858,interval));
        frames.add( new PAnimationDrawable.Frame (2131165859,interval));
        frames.add( new PAnimationDrawable.Frame (2131165860,interval));
        frames.add( new PAnimationDrawable.Frame (2131165861,interval));
        frames.add( new PAnimationDrawable.Frame (2131165862,interval));
        frames.add( new PAnimationDrawable.Frame (2131165863,interval));
        frames.add( new PAnimationDrawable.Frame (2131165864,interval));
        frames.add( new PAnimationDrawable.Frame (2131165865,interval));
        // The final eight frames carry lower id values than those just before them. Their position
        // here, not their value, places them at the end.
        frames.add( new PAnimationDrawable.Frame (2131165786,interval));
        frames.add( new PAnimationDrawable.Frame (2131165787,interval));
        frames.add( new PAnimationDrawable.Frame (2131165788,interval));
        frames.add( new PAnimationDrawable.Frame (2131165789,interval));
        frames.add( new PAnimationDrawable.Frame (2131165790,interval));
        frames.add( new PAnimationDrawable.Frame (2131165791,interval));
        frames.add( new PAnimationDrawable.Frame (2131165792,interval));
        frames.add( new PAnimationDrawable.Frame (2131165793,interval));
        // The returned list is new on each call, so the caller may modify it freely.
        return frames;
    }
}
