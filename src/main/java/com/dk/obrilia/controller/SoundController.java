package com.dk.obrilia.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dk.obrilia.R;

import java.util.HashMap;

public enum SoundController {

	INSTANCE;

	private static String SOUND = "SOUND";
	private static String SOUND_SWITCH = "SOUND_SWITCH";

	private static int NUMBER_OF_SOUNDS = 15;
	private static int GENERIC_CLICK = 0;
	private static int LIFE_LINE = 1;
	private static int COUNT_DOWN = 2;
	private static int INCORRECT = 3;
	private static int CORRECT = 4;
	private static int STAR_REVEAL = 5;
	private static int TIME_OUT = 6;
	private static int PAGE_TRANSITION = 7;
	private static int QUIZ_REWARD = 8;
	private static int QUIZ_COMPLETED = 9;
	private static int QUIZ_SCORE_REVEAL = 10;

	private Context context;
	private AudioManager audioManager;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolHashmap;
	private int clockStreamId;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor sharedPreferencesEditor;

	/**
	 * Initialize sound pool and set class variables.
	 */
	public void initialize(Context context) {

		this.context = context;
		sharedPreferences = context.getSharedPreferences(SOUND, Context.MODE_PRIVATE);
		sharedPreferencesEditor = sharedPreferences.edit();

		soundPool = new SoundPool(NUMBER_OF_SOUNDS, AudioManager.STREAM_MUSIC, 0);

		// Load samples in the sound pool
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		loadSamples();
	}

	/**
	 * Adds the sound resource id to soundPoolHashmap.
	 */
	@SuppressLint("UseSparseArrays")
	public void loadSamples() {
		soundPoolHashmap = new HashMap<Integer, Integer>();

		soundPoolHashmap.put(GENERIC_CLICK, soundPool.load(context, R.raw.genericclick, GENERIC_CLICK + 1));
		soundPoolHashmap.put(LIFE_LINE, soundPool.load(context, R.raw.lifesaver, LIFE_LINE + 1));
		soundPoolHashmap.put(COUNT_DOWN, soundPool.load(context, R.raw.quizstart, COUNT_DOWN + 1));
		soundPoolHashmap.put(INCORRECT, soundPool.load(context, R.raw.incorrect, INCORRECT + 1));
		soundPoolHashmap.put(CORRECT, soundPool.load(context, R.raw.correct, CORRECT + 1));
		soundPoolHashmap.put(STAR_REVEAL, soundPool.load(context, R.raw.quizstarsreveal, STAR_REVEAL + 1));
		soundPoolHashmap.put(TIME_OUT, soundPool.load(context, R.raw.clockticking, TIME_OUT + 1));
		soundPoolHashmap.put(PAGE_TRANSITION, soundPool.load(context, R.raw.popupmenu, PAGE_TRANSITION + 1));
		soundPoolHashmap.put(QUIZ_REWARD, soundPool.load(context, R.raw.quizreward, QUIZ_REWARD + 1));
		soundPoolHashmap.put(QUIZ_COMPLETED, soundPool.load(context, R.raw.quizcompleted, QUIZ_COMPLETED + 1));
		soundPoolHashmap.put(QUIZ_SCORE_REVEAL, soundPool.load(context, R.raw.quizscore, QUIZ_SCORE_REVEAL + 1));

	}

	public boolean hasSoundSwitchOn() {
		return sharedPreferences.getBoolean(SOUND_SWITCH, true);
	}

	public void setSound(boolean sound) {
		sharedPreferencesEditor.putBoolean(SOUND_SWITCH, sound);
		sharedPreferencesEditor.apply();
	}

	/**
	 * Play genericclick
	 */
	public void playGenericClick() {
		play(GENERIC_CLICK);
	}

	/**
	 * Currently plays no sound.
	 */
	public void playPopupMenu() {

	}

	public void playSlide() {

	}

	/**
	 * Play starreveal.
	 */
	public void playStarReveal() {
		play(STAR_REVEAL);
	}

	/**
	 * Play correct answer.
	 */
	public void playCorrectAnswer() {
		play(CORRECT);
	}

	/**
	 * Play incorrect answer.
	 */
	public void playIncorrectAnswer() {
		play(INCORRECT);
	}

	/**
	 * Play lifeline.
	 */
	public void playLifeline() {
		play(LIFE_LINE);
	}

	public void playWinner() {
	}

	/**
	 * Play countdown.
	 */
	public void playCountDown() {
		play(COUNT_DOWN);
	}

	/**
	 * Play quiz score reveal.
	 */
	public void playQuizScore() {
		play(QUIZ_SCORE_REVEAL);
	}

	/**
	 * Play quiz completed.
	 */
	public void playQuizCompleted() {
		play(QUIZ_COMPLETED);
	}

	/**
	 * Play quiz reward.
	 */
	public void playQuizReward() {
		play(QUIZ_REWARD);
	}

	/**
	 * Play page transition.
	 */
	public void playPageTransition() {
		play(PAGE_TRANSITION);
	}

	/**
	 * Play clock ticking as a loop.
	 */
	public void playClockTicking() {
		playLoop(TIME_OUT);
	}

	/**
	 * Stop clock ticking.
	 */
	public void stopClockTicking() {
		// Stops the sound depending on the stream id of the sound
		soundPool.stop(clockStreamId);
	}

	/**
	 * Play sound with the given id once.
	 */
	public void play(int id) {
		if (hasSoundSwitchOn())
			soundPool.play(soundPoolHashmap.get(id), 1, 1, 1, 0, 1f);
	}

	/**
	 * Play sound with the given id as a loop.
	 */
	public void playLoop(int id) {
		if (hasSoundSwitchOn())
			clockStreamId = soundPool.play(soundPoolHashmap.get(id), 1, 1, 1, -1, 1f);
	}
}
