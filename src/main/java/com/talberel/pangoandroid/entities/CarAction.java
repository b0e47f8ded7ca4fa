package com.talberel.pangoandroid.entities;

import com.talberel.pangoandroid.network.responses.SendCarResponse;

/**
 * The server's answer to adding, editing or deleting a car, read from the answer code of the car
 * request's payload as the answer of the action that was sent.
 */
public class CarAction {

    public enum ActionType { ADD, EDIT, DELETE }

    public enum AnswerForAdd { FAIL, OK, VERIFY_OWNERSHIP }

    public enum AnswerForEdit { FAIL, OK, ON_PARKING_CANNOT_EDIT, NEW_ADD_OLD_DELETE, VERIFY_OWNERSHIP }

    public enum AnswerForDelete { FAIL, OK, ON_PARKING_CANNOT_EDIT }

    private final ActionType actionType;
    private AnswerForAdd answerForAdd;
    private AnswerForEdit answerForEdit;
    private AnswerForDelete answerForDelete;

    /** An answer code (0 fails, 1 is done, then the action's own answers in order); an unknown code fails. */
    public CarAction(int answerCode, ActionType actionType) {
        this.actionType = actionType;
        switch (actionType) {
            case ADD:
                answerForAdd = pick(AnswerForAdd.values(), answerCode, AnswerForAdd.FAIL);
                break;
            case EDIT:
                answerForEdit = pick(AnswerForEdit.values(), answerCode, AnswerForEdit.FAIL);
                break;
            case DELETE:
                answerForDelete = pick(AnswerForDelete.values(), answerCode, AnswerForDelete.FAIL);
                break;
        }
    }

    public CarAction(SendCarResponse.Payload payload, ActionType actionType) {
        this(payload == null ? 0 : payload.getAnswerCode(), actionType);
    }

    private static <T> T pick(T[] values, int code, T fallback) {
        return code >= 0 && code < values.length ? values[code] : fallback;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public AnswerForAdd getAnswerForAdd() {
        return answerForAdd;
    }

    public AnswerForEdit getAnswerForEdit() {
        return answerForEdit;
    }

    public AnswerForDelete getAnswerForDelete() {
        return answerForDelete;
    }
}
