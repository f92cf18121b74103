package app.tasks;

public enum NavTab { OBJAVE, PODATKI, KARTA, KOMPAS }
