// Called by PrivacyActivity once a rule page has loaded: fills in the company and app names.
function fill(cls, text) {
    var list = document.getElementsByClassName(cls);
    for (var i = 0; i < list.length; i++) list[i].textContent = text;
}
function setCompany(name) { fill('company', name); }
function textModify(name) { fill('app', name); }
