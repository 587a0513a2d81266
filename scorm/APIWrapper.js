/*
 * SCORM 1.2 API wrapper for SeldaLio SCO pages.
 * Finds the API object of the learning management system in the frames
 * around the page, or in the window that opened it, and wraps its calls.
 * With no API found the calls do nothing: LMSGetValue gives "" and the
 * others "false".
 */
var apiHandle = null;

function findAPI(win)
{
    var tries = 0;
    while ((win.API == null) && (win.parent != null) && (win.parent != win) && (tries < 10))
    {
        tries++;
        win = win.parent;
    }
    return win.API;
}

function getAPIHandle()
{
    if (apiHandle == null)
    {
        apiHandle = findAPI(window);
        if ((apiHandle == null) && (window.opener != null))
        {
            apiHandle = findAPI(window.opener);
        }
    }
    return apiHandle;
}

function doLMSInitialize()
{
    var api = getAPIHandle();
    return (api == null) ? "false" : api.LMSInitialize("").toString();
}

function doLMSFinish()
{
    var api = getAPIHandle();
    return (api == null) ? "false" : api.LMSFinish("").toString();
}

function doLMSGetValue(name)
{
    var api = getAPIHandle();
    return (api == null) ? "" : api.LMSGetValue(name).toString();
}

function doLMSSetValue(name, value)
{
    var api = getAPIHandle();
    return (api == null) ? "false" : api.LMSSetValue(name, value).toString();
}

function doLMSCommit()
{
    var api = getAPIHandle();
    return (api == null) ? "false" : api.LMSCommit("").toString();
}

function doLMSGetLastError()
{
    var api = getAPIHandle();
    return (api == null) ? "0" : api.LMSGetLastError().toString();
}

function doLMSGetErrorString(errorCode)
{
    var api = getAPIHandle();
    return (api == null) ? "" : api.LMSGetErrorString(errorCode).toString();
}

function doLMSGetDiagnostic(errorCode)
{
    var api = getAPIHandle();
    return (api == null) ? "" : api.LMSGetDiagnostic(errorCode).toString();
}
