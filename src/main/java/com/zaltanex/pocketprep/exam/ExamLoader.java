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

    public static Observable<ArrayList<Exam>> loadExams(final DatabaseHelper helper, final String userId, final boolean isPremium, final boolean pushEnabled) {
        return Observable.defer(new Func0<Observable<ArrayList<Exam>>>() {
            @Override
            public Observable<ArrayList<Exam>> call() {
                ArrayList<Exam> exams = ExamManager.getExams(helper, userId, isPremium, pushEnabled);
                return Observable.just(exams);
            }
        });
    }

    public static Observable<Exam> loadExam(final DatabaseHelper helper) {
        return Observable.defer(new Func0<Observable<Exam>>() {
            @Override
            public Observable<Exam> call() {
                Exam exam = ExamManager.getUnfinishedExam(helper);
                return Observable.just(exam);
            }
        });
    }

    public static Observable<Exam> createExam(final DatabaseHelper helper, final int questions, final boolean useSimulationSettings, final boolean timed, final boolean isPremium, final List<KnowledgeArea> knowledgeAreas) {
        return Observable.defer(new Func0<Observable<Exam>>() {
            @Override
            public Observable<Exam> call() {
                Exam exam = ExamManager.createExam(helper, questions, useSimulationSettings, timed, isPremium, knowledgeAreas);
                if (exam == null) {
                    return Observable.error(new Exception("Unable to create exam"));
                }

                return Observable.just(exam);
            }
        });
    }
}
