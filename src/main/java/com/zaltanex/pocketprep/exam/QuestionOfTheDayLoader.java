/*
 * Exposes ContentManager's question-of-the-day lookups and the content import as deferred RxJava 1
 * observables. Each one runs at subscription time on the subscriber's scheduler. A missing single
 * question becomes an error, while the list loader passes on whatever it receives.
 */
package com.zaltanex.pocketprep.exam;

import android.content.Context;

import com.zaltanex.pocketprep.data.DatabaseHelper;
import com.zaltanex.pocketprep.data.model.QuestionOfTheDay;
import com.zaltanex.pocketprep.helper.ContentManager;

import rx.Observable;
import rx.functions.Func0;

import java.util.List;

public class QuestionOfTheDayLoader {

    public static Observable<QuestionOfTheDay> loadQuestionOfTheDay(final DatabaseHelper helper) {
        return Observable.defer(new Func0<Observable<QuestionOfTheDay>>() {
            @Override
            public Observable<QuestionOfTheDay> call() {
                QuestionOfTheDay qotd = ContentManager.getOrCreateQuestionOfTheDay(helper);
                // A null result is signalled through onError with this message, not emitted.
                if (qotd == null) {
                    return Observable.error(new Exception("No question of the day found"));
                }
                return Observable.just(qotd);
            }
        });
    }

    public static Observable<List<QuestionOfTheDay>> loadAllQuestionsOfTheDay(final DatabaseHelper helper) {
        return Observable.defer(new Func0<Observable<List<QuestionOfTheDay>>>() {
            @Override
            public Observable<List<QuestionOfTheDay>> call() {
                List<QuestionOfTheDay> questionOfTheDays = ContentManager.getQuestionsOfTheDay(helper);
                // The list is emitted once as returned, with no null check.
                return Observable.just(questionOfTheDays);
            }
        });
    }

    public static Observable<Void> importContent(final int initialFreeQuestions, final Context context, final DatabaseHelper helper) {
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                // The import runs when subscribed; its Void result can only be null, so
                // subscribers get one null item as a completion signal.
                return Observable.just(ContentManager.importContent(initialFreeQuestions, context, helper));
            }
        });
    }

}
