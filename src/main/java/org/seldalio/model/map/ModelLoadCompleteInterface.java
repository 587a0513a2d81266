package org.seldalio.model.map;

public interface ModelLoadCompleteInterface {

public void completeModelLoad(); //perform any required ops/assigns on model at  completion

}
