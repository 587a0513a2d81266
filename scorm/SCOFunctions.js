/*
 * SCO functions for SeldaLio SCORM 1.2 pages (needs APIWrapper.js).
 * loadPage starts the session and marks a first attempt incomplete;
 * doQuit records the session time and the given lesson status and ends
 * the session; unloadPage ends it when the page is left without doQuit.
 */
var startTime = 0;
var exitPageStatus = false;

function loadPage()
{
    doLMSInitialize();
    if (doLMSGetValue("cmi.core.lesson_status") == "not attempted")
    {
        doLMSSetValue("cmi.core.lesson_status", "incomplete");
    }
    exitPageStatus = false;
    startTime = new Date().getTime();
}

function twoDigits(n)
{
    return (n < 10) ? "0" + n : "" + n;
}

/* Seconds as a SCORM 1.2 time span, HHHH:MM:SS.SS */
function timeSpan(seconds)
{
    var hundredths = Math.round(seconds * 100);
    var hours = Math.floor(hundredths / 360000);
    var minutes = Math.floor((hundredths % 360000) / 6000);
    var secs = Math.floor((hundredths % 6000) / 100);
    var h = "" + hours;
    while (h.length < 4)
    {
        h = "0" + h;
    }
    return h + ":" + twoDigits(minutes) + ":" + twoDigits(secs) + "." + twoDigits(hundredths % 100);
}

function doQuit(status)
{
    if (startTime != 0)
    {
        doLMSSetValue("cmi.core.session_time", timeSpan((new Date().getTime() - startTime) / 1000));
    }
    exitPageStatus = true;
    doLMSSetValue("cmi.core.lesson_status", status);
    doLMSCommit();
    doLMSFinish();
}

function unloadPage(status)
{
    if (!exitPageStatus)
    {
        doQuit(status);
    }
}
