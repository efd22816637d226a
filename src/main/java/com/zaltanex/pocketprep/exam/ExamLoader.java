/*
 * Wraps ExamManager's blocking database calls as RxJava 1 observables. Observable.defer postpones
 * each query until subscription, so the work runs on the subscriber's scheduler and repeats on
 * every subscription, not once when the method is called.
 */
package com.zaltanex.pocketprep.exam;

import com.zaltanex.pocketprep.data.DatabaseHelper;
import com.zaltanex.pocketprep.data.model.Exam;
import com.zaltanex.pocketprep.data.model.KnowledgeArea;
import com.zaltanex.pocketprep.helper.ExamManager;

import rx.Observable;
import rx.functions.Func0;

import java.util.ArrayList;
import java.util.List;

public class ExamLoader {

    public static Observable<ArrayList<Exam>> loadExams(final DatabaseHelper helper, final String orderBy, final boolean descending, final boolean includeUnfinished) {
        // The parameters are final so the deferred function can capture them for its later run.
        return Observable.defer(new Func0<Observable<ArrayList<Exam>>>() {
            @Override
            public Observable<ArrayList<Exam>> call() {
                ArrayList<Exam> exams = ExamManager.getExams(helper, orderBy, descending, includeUnfinished);
                // The list is emitted once, as ExamManager returned it, and then completes.
                return Observable.just(exams);
            }
        });
    }

    public static Observable<Exam> loadExam(final DatabaseHelper helper) {
        return Observable.defer(new Func0<Observable<Exam>>() {
            @Override
            public Observable<Exam> call() {
                Exam exam = ExamManager.getUnfinishedExam(helper);
                // Unlike createExam, a null result is emitted as a value rather than turned into
                // an error, so subscribers must check for it.
                return Observable.just(exam);
            }
        });
    }

    public static Observable<Exam> createExam(final DatabaseHelper helper, final int questionCount, final boolean includePaidQuestions, final boolean showAnswersInteractively, final boolean onlyFlaggedQuestions, final List<KnowledgeArea> knowledgeAreas) {
        return Observable.defer(new Func0<Observable<Exam>>() {
            @Override
            public Observable<Exam> call() {
                Exam exam = ExamManager.createExam(helper, questionCount, includePaidQuestions, showAnswersInteractively, onlyFlaggedQuestions, knowledgeAreas);
                // A null exam becomes onError, so subscribers handle failure there and never
                // receive null.
                if (exam == null) {
                    return Observable.error(new Exception("Unable to create exam"));
                }

                return Observable.just(exam);
            }
        });
    }
}
