package lib.ut.model;

import lib.ys.model.Entity;

/**
 * A row of the evaluation list. EvaluationsActivity adds blank ones; no field is read yet.
 */
public class Evaluation extends Entity<Evaluation.EvaluationField> {

    public enum EvaluationField {
    }

}
