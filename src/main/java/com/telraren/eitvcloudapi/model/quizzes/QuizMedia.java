/*
 * Declares no fields or methods, so an instance holds no state.
 */
package com.telraren.eitvcloudapi.model.quizzes;

public class QuizMedia {
}
